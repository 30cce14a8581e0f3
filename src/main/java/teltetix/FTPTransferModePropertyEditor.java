/*
 * Maps the transfer mode ints to the names tmDefault, tmASCII and tmBinary for property sheets.
 * tags and values pair up by index, and getTags supplies the choice list.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FTPTransferModePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = new String[] {
                                                "tmDefault", 
                                                "tmASCII", 
                                                "tmBinary" 
                                              };
  private static int[] values = new int[] {
                                                 0, 
                                                 1, 
                                                 2 
                                              };
  public String[] getTags() { return tags; }
  /**
   * Returns the decimal text of the int, for example "1" for tmASCII.
   */
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    // The value must be a non-null Integer. Ints outside 0 to 2 are shown as "".
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (value == values[i]) { return tags[i]; }
    }
    return "";
  }
  /**
   * Only an exact match stores a value, for example "tmBinary" stores 2. Any other text throws
   * IllegalArgumentException and the value stays unchanged.
   */
  public void setAsText(String text) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
