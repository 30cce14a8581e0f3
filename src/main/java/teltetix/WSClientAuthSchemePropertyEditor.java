/*
 * Maps the integer authScheme values to and from the tag names shown in a bean builder, pairing
 * tags[i] with values[i] by index; WSClientBeanInfo attaches it to the authScheme property.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WSClientAuthSchemePropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
    "authBasic",
    "authDigest",
    "authProprietary",
    "authNone",
    "authNtlm",
    "authNegotiate",
    "authOAuth",
  };
  private static int[] values = {
    0,
    1,
    2,
    3,
    4,
    5,
    6,
  };
  
  public String[] getTags() {
    return tags;
  }
  
  public String getJavaInitializationString() {
    return getValue().toString();
  }
    
  public String getAsText() {
    // A value absent from values yields the empty string, and a value that is not an Integer fails
    // the cast.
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
        setValue(new Integer(values[i]));
        return;
      }
    }
    
    throw new IllegalArgumentException("bad property value");
  }
  
}
