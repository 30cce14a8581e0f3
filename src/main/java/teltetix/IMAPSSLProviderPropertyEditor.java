/*
 * Converts the SSL provider setting between its stored int code and one of three tag names,
 * matched by array index, so a property sheet can offer the names as choices.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

/** PropertyEditor for choosing the SSL Provider. */
public class IMAPSSLProviderPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = { "sslpAutomatic", "sslpPlatform", "sslpInternal" };
  private static int[] values = { 0, 1, 2 };

  public String[] getTags() {
    return tags;
  }

  /**
   * Generated code receives the bare number, so sslpInternal is written out as 2.
   */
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
    // A code with no tag, such as 5, is shown as empty text.
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
