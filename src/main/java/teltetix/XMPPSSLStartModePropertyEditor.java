/*
 * Converts SSL start mode codes 0 to 3 to sslAutomatic, sslImplicit, sslExplicit and sslNone, and
 * back, for the bean's SSLStartMode property. Entries in the tags and values arrays pair by index.
 */
package teltetix;

public class XMPPSSLStartModePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {
    "sslAutomatic",
    "sslImplicit",
    "sslExplicit",
    "sslNone",
  };

  private static int[] values = {
    0,
    1,
    2,
    3,
  };


  public String[] getTags() { return tags; }

  public String getJavaInitializationString() {
    // The generated initializer is the bare integer, for example "3" for sslNone.
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    int i;
    // A linear search over values; a code outside 0 to 3 finds no match, and getAsText returns an
    // empty string instead of throwing.
    for (i=0; i<values.length && value!=values[i]; i++);
    return (i>=values.length) ? "" : tags[i];
      }

    public void setAsText(String value) throws IllegalArgumentException {
    // "sslExplicit" sets 2; any text that is not exactly one of the four tags throws
    // IllegalArgumentException.
    for (int i=0; i<tags.length; i++) {
      if (value.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
      }
}
