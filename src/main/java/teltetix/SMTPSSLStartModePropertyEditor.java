/*
 * Converts the integer SSLStartMode code 0 to 3 to and from a fixed tag name for bean property
 * sheets, with tags[i] naming values[i].
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SMTPSSLStartModePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = { "sslAutomatic", "sslImplicit", "sslExplicit", "sslNone" };
  private static int[] values = { 0, 1, 2, 3 };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    // The value must be a non-null Integer; 3 maps to "sslNone", and an unlisted code such as 5
    // gives an empty string.
    int key = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++)
      if (key == values[i])
        return tags[i];
    return "";
  }

  public void setAsText(String tag) throws IllegalArgumentException {
    // Only an exact, case-sensitive tag is accepted, so "sslImplicit" stores 1 and anything else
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
