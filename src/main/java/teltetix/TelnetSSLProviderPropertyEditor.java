/*
 * Maps SSLProvider ints 0 to 2 to the tag at the same index of the parallel arrays, and back.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class TelnetSSLProviderPropertyEditor extends PropertyEditorSupport {
  
  private static String[] tags = {
    "sslpAutomatic",
    "sslpPlatform",
    "sslpInternal",
  };
  
  private static int[] values = {
    0,
    1,
    2,
  };
  
  public String[] getTags() {
    return tags;
  }
  
  public String getJavaInitializationString(){
    return getValue().toString();
  }
  
  /**
   * Scans linearly for the matching value, so 1 returns sslpPlatform; an unlisted value returns an
   * empty string.
   */
  public String getAsText() {
    int i;
    int v = ((Integer)getValue()).intValue();
    for (i = 0; i < values.length; ++i)
      if (v == values[i])
        return tags[i];
    return "";
  }
  
  /**
   * Matching is exact and case-sensitive, so sslpplatform is rejected with
   * IllegalArgumentException.
   */
  public void setAsText(String s) throws IllegalArgumentException {
    int i;
    for (i = 0; i < tags.length; ++i)
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }
  
}
