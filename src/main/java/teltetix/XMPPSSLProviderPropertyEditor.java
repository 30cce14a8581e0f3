/*
 * Converts SSL provider codes 0 to 2 to sslpAutomatic, sslpPlatform and sslpInternal, and back,
 * for bean tools. Tags and values are parallel arrays paired by position.
 */
package teltetix;

public class XMPPSSLProviderPropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {
    "sslpAutomatic",
    "sslpPlatform",
    "sslpInternal",
  };

  private static int[] values = {
    0,
    1,
    2,
  };


  public String[] getTags() { return tags; }

  public String getJavaInitializationString() {
    // A code of 1 is written as "1", which is the text a builder would place in generated code.
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    int i;
    // The search stops at the first matching index; an unmatched code such as 5 leaves i equal to
    // the array length, and the result is "".
    for (i=0; i<values.length && value!=values[i]; i++);
    return (i>=values.length) ? "" : tags[i];
      }

    public void setAsText(String value) throws IllegalArgumentException {
    // "sslpInternal" sets 2; text that matches no tag, including a different letter case, throws
    // instead of leaving the old value.
    for (int i=0; i<tags.length; i++) {
      if (value.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
      }
}
