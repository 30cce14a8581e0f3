/*
 * Maps the Salsa20 algorithm integer to the names saSALSA20 and saXSALSA20 and back for bean
 * editors. It uses index-matched arrays whose values equal the Salsa20 constants 0 and 1.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class Salsa20AlgorithmPropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
     "saSALSA20", 
     "saXSALSA20"  };

  private static int[] values = {
     0, 
     1  };


  public String[] getTags() {
    return tags;
  }

  public java.lang.String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++)  {
      if (value == values[i])
        return tags[i];
    }
    // Any integer other than 0 or 1 is shown as empty text.
    return "";
  }

  /**
   * Names that are unknown or cased differently throw IllegalArgumentException, and the value
   * stays unchanged.
   */
  public void setAsText(String text) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tags.length; i++)  {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }

    }
    throw new java.lang.IllegalArgumentException("bad property value");
  }

} // end of class
