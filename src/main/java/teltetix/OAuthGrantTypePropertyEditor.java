/*
 * Maps the OAuth grant-type integer to names such as ogtPassword and back for a property sheet,
 * pairing TAGS[i] with VALUES[i].
 */
package teltetix;

/**
 * Property editor for GrantType.
 */
public class OAuthGrantTypePropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] TAGS = new String[] {"ogtAuthorizationCode", "ogtImplicit", "ogtPassword", "ogtClientCredentials", "ogtAdminConsent"};
  private static int[] VALUES = new int[] {0, 1, 2, 3, 4};
  
  public String [] getTags() {
    return TAGS;
  }
   
  /**
   * Emits the number itself rather than the tag name, for example 2 for ogtPassword; a null value
   * throws NullPointerException.
   */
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
