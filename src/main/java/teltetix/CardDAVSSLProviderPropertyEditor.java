/*
 * Converts the SSLProvider int codes 0, 1 and 2 to sslpAutomatic, sslpPlatform and sslpInternal
 * and back, pairing tags and values by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class CardDAVSSLProviderPropertyEditor extends PropertyEditorSupport  {
  private static String[] tags =  {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
  private static int[] values = {0, 1, 2};
  public CardDAVSSLProviderPropertyEditor() {}
  public String[] getTags() { return tags; }
  /**
   * Emits the code as an int literal, for example "1" for sslpPlatform.
   */
  public String getJavaInitializationString() { return getValue().toString(); };
  public String getAsText() {
    int val = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; ++i)
      if (val == values[i])
        return tags[i];
    return "";
  }
  /**
   * The match is exact and case-sensitive; a null string throws NullPointerException from equals.
   */
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i)
      if (str.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }
}
