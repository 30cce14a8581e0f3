/*
 * Converts the integer padding mode to and from one of five tag names for bean editors. Tags and
 * values are matched by index, and each value here equals its index, 0 to 4.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class RijndaelPaddingModePropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
     "pmPKCS7", 
     "pmZeros", 
     "pmNone", 
     "pmANSIX923", 
     "pmISO10126"  };

  private static int[] values = {
     0, 
     1, 
     2, 
     3, 
     4  };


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
    // Any integer outside 0 to 4 is shown as an empty string.
    return "";
  }

  /**
   * Only an exact, case-sensitive tag is accepted; any other text throws IllegalArgumentException.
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
