/*
 * Converts the SSL start mode between its int codes 0 to 3 and the names shown in a property
 * sheet. The name at each index of tags pairs with the int at the same index of values, so the two
 * arrays must stay the same length and in the same order.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FTPSSLStartModePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = new String[] {
                                                "sslAutomatic", 
                                                "sslImplicit", 
                                                "sslExplicit", 
                                                "sslNone" 
                                              };
  private static int[] values = new int[] {
                                                 0, 
                                                 1, 
                                                 2, 
                                                 3 
                                              };
  public String[] getTags() { return tags; }
  /**
   * Returns the number as source text, for example "3" for sslNone.
   */
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    // A null value or a value that is not an Integer throws here. An int with no entry, such as 4,
    // is shown as an empty string.
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (value == values[i]) { return tags[i]; }
    }
    return "";
  }
  /**
   * Walks the names in order and stores the int of the first exact match, for example
   * "sslExplicit" stores 2. Any other text, including a different letter case, throws
   * IllegalArgumentException.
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
