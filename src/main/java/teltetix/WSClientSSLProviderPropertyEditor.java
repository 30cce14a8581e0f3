/*
 * Converts the SSLProvider integer to one of three tag names and back for bean builders, pairing
 * tags and values by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WSClientSSLProviderPropertyEditor extends PropertyEditorSupport {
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
  
  public String getJavaInitializationString() {
    // Returns the integer's decimal text, for example "2" for sslpInternal, as the Java expression
    // used in generated code.
    return getValue().toString();
  }
    
  public String getAsText() {
    int v = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (v == values[i])
        return tags[i];
    }
    return "";
  }
  
  public void setAsText(String value) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) {
      if (value.equals(tags[i])) {
        // Example: "sslpPlatform" matches tags[1] and stores 1.
        setValue(new Integer(values[i]));
        return;
      }
    }
    
    throw new IllegalArgumentException("bad property value");
  }
  
}
