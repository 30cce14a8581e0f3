/*
 * Converts sensitivity codes 0 to 3 to the names esUnspecified, esPersonal, esPrivate and
 * esCompanyConfidential for a property sheet, and back again, using two parallel static arrays
 * matched by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class HTMLMailerSensitivityPropertyEditor extends PropertyEditorSupport {

	private static String names[] = {"esUnspecified", "esPersonal", "esPrivate", "esCompanyConfidential" };
	private static int values[] = { 0, 1, 2, 3 };

  public String[] getTags() {
    return names;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }
  
  public String getAsText() {
    // The cast fails with a ClassCastException for a non-Integer value, and with a
    // NullPointerException when no value has been set.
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
  	throw new IllegalArgumentException("bad property value");
  }
}
