/*
 * Converts the SSLStartMode integer codes 0 to 3 to and from their tag names for a builder's fixed
 * choice list; tags and values are parallel arrays matched by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class TCPClientSSLStartModePropertyEditor extends PropertyEditorSupport {

  private static String[] tags 
    = { "sslAutomatic", "sslImplicit", "sslExplicit", "sslNone" };
  private static int[] values = { 0, 1, 2, 3 };

  public String[] getTags() { return tags; }
  /**
   * Yields the bare integer as Java source, for example "3" for sslNone.
   */
  public String getJavaInitializationString() { return getValue().toString(); }

  /**
   * An unknown code such as 7 gives an empty string.
   */
  public String getAsText() {
     int val = ((Integer)getValue()).intValue();
     for (int i = 0; i < values.length; ++i) {
       if (val == values[i])
         return tags[i];
     }
     return "";
  }

  /**
   * Matching is exact and case-sensitive.
   */
  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) {
       if (s.equals(tags[i])) {
         setValue(new Integer(values[i]));
         return;
       }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
