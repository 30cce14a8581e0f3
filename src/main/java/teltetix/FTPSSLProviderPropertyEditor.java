/*
 * Shows the SSL provider setting as a name rather than an int. tags and values are parallel
 * arrays: the name at index i stands for the int at index i, and getTags offers these names as a
 * choice list.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FTPSSLProviderPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = new String[] {
                                                "sslpAutomatic", 
                                                "sslpPlatform", 
                                                "sslpInternal" 
                                              };
  private static int[] values = new int[] {
                                                 0, 
                                                 1, 
                                                 2 
                                              };
  public String[] getTags() { return tags; }
  /**
   * Produces the plain decimal text of the value, for example "2".
   */
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    // The value must be a non-null Integer, or a NullPointerException or ClassCastException
    // follows. An int not in values, such as 7, gives "".
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (value == values[i]) { return tags[i]; }
    }
    return "";
  }
  /**
   * Matching is exact and case-sensitive: "sslpInternal" stores 2, while "SSLPINTERNAL" throws
   * IllegalArgumentException and leaves the value unchanged.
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
