/*
 * Lets bean tools pick the SSL provider setting by one of three names; each name sits at the same
 * index as its integer code.
 */
package teltetix;

public class SMPPSSLProviderPropertyEditor extends java.beans.PropertyEditorSupport
{

  private static String[] tags = {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
  private static int[] values = {0, 1, 2};

  public String[] getTags() { return tags; }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * Linear search over values: a stored 2 returns "sslpInternal", and any code not in the array
   * returns an empty string.
   */
  public String getAsText() {
    int index = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) if (index == values[i]) return tags[i];
    return "";
  }

  public void setAsText(String index) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) if (index.equals(tags[i])) {
      setValue(new Integer(values[i]));
      return;
  	}
  	throw new IllegalArgumentException("bad property value");
  }

}
