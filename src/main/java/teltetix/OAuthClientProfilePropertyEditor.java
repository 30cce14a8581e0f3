/*
 * Maps OAuth client-profile integers to the names in TAGS and back for a property sheet, pairing
 * TAGS[i] with VALUES[i].
 */
package teltetix;

/**
 * Property editor for ClientProfile.
 */
public class OAuthClientProfilePropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] TAGS = new String[] {"ocpApplication", "ocpWeb", "ocpDevice", "ocpMobile", "ocpJWT"};
  private static int[] VALUES = new int[] {0, 1, 2, 3, 4};
  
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
   * Matching is exact and case-sensitive. ocpDevice becomes 2, while ocpdevice or an unknown name
   * throws IllegalArgumentException and leaves the value unchanged.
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
