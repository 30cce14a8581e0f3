/*
 * Converts the SSL start mode between its int code, 0 to 3, and the tag name at the same array
 * index, so a builder tool can offer the four names as a choice list.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

/** PropertyEditor for choosing the IMAP SSL Start Mode. */
public class IMAPSSLStartModePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = { "sslAutomatic", "sslImplicit", "sslExplicit", "sslNone" };
  private static int[] values = { 0, 1, 2, 3 };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int v = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (v == values[i]) {
        return tags[i];
      }
    }
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    // Matching is exact and case-sensitive, so SSLImplicit is rejected even though sslImplicit
    // maps to 1.
    throw new IllegalArgumentException("bad property value");
  }
}
