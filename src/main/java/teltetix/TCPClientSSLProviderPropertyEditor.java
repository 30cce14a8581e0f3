/*
 * Converts the SSLProvider integer codes 0 to 2 to and from their tag names, so a builder can
 * offer them as a fixed list; tags and values are parallel arrays matched by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class TCPClientSSLProviderPropertyEditor extends PropertyEditorSupport {

  private static String[] tags 
    = { "sslpAutomatic", "sslpPlatform", "sslpInternal" };
  private static int[] values = { 0, 1, 2 };

  public String[] getTags() { return tags; }
  /**
   * Yields the bare integer as Java source, for example "2" for sslpInternal.
   */
  public String getJavaInitializationString() { return getValue().toString(); }

  /**
   * An unknown code such as 5 gives an empty string.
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
