/*
 * Maps OData authentication-scheme integers to names such as authBasic or authOAuth and back,
 * pairing TAGS[i] with VALUES[i].
 */
package teltetix;

/**
 * Property editor for AuthScheme.
 */
public class ODataAuthSchemePropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] TAGS = new String[] {"authBasic", "authDigest", "authProprietary", "authNone", "authNtlm", "authNegotiate", "authOAuth"};
  private static int[] VALUES = new int[] {0, 1, 2, 3, 4, 5, 6};
  
  public String [] getTags() {
    return TAGS;
  }
   
  public String getJavaInitializationString() {
    return getValue().toString();
  }
   
  public String getAsText() {
    int lValue = ((Integer)getValue()).intValue();
    for (int i=0;i < VALUES.length;i++) {
      if (lValue == VALUES[i])
        return TAGS[i];
    }
    return "";
  }

  /**
   * Walks TAGS in order and stores the first exact match, so authNtlm becomes 4. Null text throws
   * NullPointerException from equals, and no match throws IllegalArgumentException.
   */
  public void setAsText(String text)
      throws IllegalArgumentException {
    for (int i=0;i < TAGS.length;i++) {
      if (text.equals(TAGS[i])) {
        setValue(new Integer(VALUES[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
