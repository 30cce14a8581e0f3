/*
 * Converts the SSLProvider integer codes 0, 1 and 2 to the tag names tools offer and back; tags
 * and values are parallel arrays matched by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class POPSSLProviderPropertyEditor extends PropertyEditorSupport {
  private static String tags[] = {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
  private static int values[] = {0, 1, 2};
  public POPSSLProviderPropertyEditor() { }
  public String[] getTags() { return tags; }
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    // A code outside values gives an empty string, while a null value throws NullPointerException
    // when unboxed.
    int value = (Integer) getValue();
    for (int I = 0; I < values.length; I++) {
      if (value == values[I]) return tags[I];
    }
    return "";
  }
  public void setAsText(String s) throws IllegalArgumentException {
    for (int I = 0; I < tags.length; I++) {
      if (s.equals(tags[I])) {
        setValue(new Integer(values[I]));
        return;
      }
    }
    // Matching is exact and case-sensitive: "sslpPlatform" sets 1, while any other spelling
    // reaches this throw.
    throw new IllegalArgumentException("bad property value");
  }
}
