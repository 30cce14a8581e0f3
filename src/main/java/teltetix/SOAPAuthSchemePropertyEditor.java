/*
 * Converts the integer SOAP authentication scheme code 0 to 6 to and from a fixed tag name for
 * bean property sheets, with tags[i] naming values[i].
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SOAPAuthSchemePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = { "authBasic", "authDigest", "authProprietary", "authNone", "authNtlm", "authNegotiate", "authOAuth" };
  private static int[] values = { 0, 1, 2, 3, 4, 5, 6 };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    // The value must be a non-null Integer; 4 maps to "authNtlm", and a code outside 0 to 6 gives
    // an empty string.
    int key = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++)
      if (key == values[i])
        return tags[i];
    return "";
  }

  public void setAsText(String tag) throws IllegalArgumentException {
    // Only an exact, case-sensitive tag is accepted, so "authOAuth" stores 6 and "authoauth"
    // throws.
    for (int i = 0; i < tags.length; i++) {
      if (tag.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
