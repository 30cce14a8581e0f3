/*
 * Maps the SSL provider integer to sslpAutomatic, sslpPlatform or sslpInternal and back, pairing
 * TAGS[i] with VALUES[i].
 */
package teltetix;

/**
 * Property editor for SSLProvider.
 */
public class OAuthSSLProviderPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] TAGS = new String[] {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
  private static int[] VALUES = new int[] {0, 1, 2};
  
  public String [] getTags() {
    return TAGS;
  }
   
  public String getJavaInitializationString() {
    return getValue().toString();
  }
   
  /**
   * Searches VALUES instead of indexing TAGS directly, so the lookup holds even if values stop
   * matching their positions. A value of 5 gives the empty string.
   */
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
