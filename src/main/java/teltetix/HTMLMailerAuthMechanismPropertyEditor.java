/*
 * Converts the integer codes of the authMechanism property to the names shown by a JavaBeans
 * property editor and back again. Two parallel static arrays do the mapping, where names[i] pairs
 * with values[i]. getAsText and setAsText each do a linear search over these arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class HTMLMailerAuthMechanismPropertyEditor extends PropertyEditorSupport {

	private static String names[] = {"amUserPassword", "amCRAMMD5", "amNTLM", "amAPOP", "amSASLPlain", "amSASLDigestMD5", "amKerberos", "amXOAUTH2" };
	private static int values[] = { 0, 1, 2, 3, 4, 5, 6, 7 };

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
    // A code with no entry in values, such as 8, displays as an empty string instead of raising an
    // error.
    return "";
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
  	for (int i = 0; i < names.length; i++) {
  		if (text.equals(names[i])) {
  			setValue(new Integer(values[i]));
  			return;
  		}
  	}
  	// Matching uses String.equals, so it is case-sensitive, and a null text fails earlier with a
  	// NullPointerException.
  	throw new IllegalArgumentException("bad property value");
  }
}
