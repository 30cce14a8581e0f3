/*
 * Maps the authScheme integer of RSS to seven names for JavaBeans tools, pairing tags and values
 * by index, so 0 is authBasic, 3 is authNone and 6 is authOAuth.
 */
package teltetix;

public class RSSAuthSchemePropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] tags = new String[]{
    "authBasic", 
    "authDigest", 
    "authProprietary", 
    "authNone", 
    "authNtlm", 
    "authNegotiate", 
    "authOAuth", 
  };
  
  /**
   * Must keep the same length and order as tags, because both lookup loops use one shared index to
   * pair them.
   */
  private static int[] values = new int[]{
    0, 
    1, 
    2, 
    3, 
    4, 
    5, 
    6, 
  };
  
  public String[] getTags() { return tags; }

  public String getJavaInitializationString() { return getValue().toString(); }
  
  public String getAsText() {
    // Values outside 0 to 6, such as 7, fall through the loop and are shown as an empty string. A
    // null value throws when it is unboxed.
    int value = (Integer) getValue();
    String result = "";

    for (int i = 0; i < values.length; i++) {
      if (value == values[i]) {
        return tags[i];
      }
    }

    return result;
  }

  public void setAsText(String aText) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (aText.equals(tags[i])) {
        // For example, "authNtlm" stores Integer 4. A near-miss such as "AuthNtlm" fails every
        // comparison and reaches the throw below.
        this.setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
 
}
