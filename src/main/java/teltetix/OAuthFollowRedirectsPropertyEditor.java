/*
 * Maps the follow-redirects integer to frNever, frAlways or frSameScheme and back, pairing TAGS[i]
 * with VALUES[i].
 */
package teltetix;

/**
 * Property editor for FollowRedirects.
 */
public class OAuthFollowRedirectsPropertyEditor extends java.beans.PropertyEditorSupport {

  /**
   * getTags returns this same static array, not a copy, so any change a caller makes to it affects
   * every editor instance.
   */
  private static String[] TAGS = new String[] {"frNever", "frAlways", "frSameScheme"};
  private static int[] VALUES = new int[] {0, 1, 2};
  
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
