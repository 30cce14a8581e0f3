/*
 * Editor that presents the SSL provider int as one of three named choices; tags and values are
 * parallel arrays matched by index, so sslpInternal maps to 2 both ways.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebUploadSSLProviderPropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {"sslpAutomatic","sslpPlatform","sslpInternal"};
  private static int[] values = {0,1,2};
  
  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }
  
  public String getAsText() {
    int p = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (p == values[i]) {
        return tags[i];
      }
    }
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    // Unlisted text, including wrong case such as SSLPAUTOMATIC, is rejected, and null text fails
    // on equals.
    throw new IllegalArgumentException("bad property value");
  }
}
