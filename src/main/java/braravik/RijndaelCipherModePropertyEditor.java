/*
 * Lets bean tools show the integer cipher mode as one of seven named choices and turn a chosen
 * name back into its integer, by matching indexes in the parallel tags and values arrays.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class RijndaelCipherModePropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
     "cmCBC", 
     "cmECB", 
     "cmOFB", 
     "cmCFB", 
     "cmCTS", 
     "cm8OFB", 
     "cm8CFB"  };

  /**
   * This array is parallel to tags, so tags[i] maps to values[i]: cm8CFB maps to 7, and no tag
   * maps to 6.
   */
  private static int[] values = {
     0, 
     1, 
     2, 
     3, 
     4, 
     5, 
     7  };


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
    // An integer with no matching entry, such as 6, is shown as an empty string.
    return "";
  }

  /**
   * Matching is exact and case-sensitive. An unknown name throws IllegalArgumentException and
   * leaves the value unchanged.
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
