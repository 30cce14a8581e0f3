/*
 * Converts importance codes 0 to 3 to the names miUnspecified, miHigh, miNormal and miLow for a
 * property sheet, and back again. Each code is found by its index in two parallel static arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class HTMLMailerImportancePropertyEditor extends PropertyEditorSupport {

	private static String names[] = {"miUnspecified", "miHigh", "miNormal", "miLow" };
	private static int values[] = { 0, 1, 2, 3 };

  public String[] getTags() {
    return names;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }
  
  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (value == values[i])
        return names[i];      
    }    
    return "";
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
  	for (int i = 0; i < names.length; i++) {
  		if (text.equals(names[i])) {
  			setValue(new Integer(values[i]));
  			return;
  		}
  	}
  	// Matching is case-sensitive: "miHigh" stores 1, but "MIHIGH" reaches this throw. A null text
  	// fails earlier with a NullPointerException.
  	throw new IllegalArgumentException("bad property value");
  }
}
