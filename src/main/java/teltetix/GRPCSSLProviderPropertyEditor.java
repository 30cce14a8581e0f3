/*
 * Edits the SSL/TLS provider int property as one of three named tags, where each tag maps to the
 * int at the same index in values.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

/**
  The following list of values are possible.
**/
public class GRPCSSLProviderPropertyEditor extends PropertyEditorSupport {

  // SSL/TLS implementation choices.
  private static String[] tags = {
    "sslpAutomatic","sslpPlatform","sslpInternal"};
  private static int[] values = {
    0,1,2};

  public String[] getTags() {
    return tags;
  }

  /**
   * Writes the raw int as Java source, so sslpInternal becomes "2".
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * An Integer outside values, such as 5, yields ""; a value that is not an Integer throws
   * ClassCastException.
   */
  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i=0; i < values.length; ++i) {
      if (value == values[i])
        return tags[i];
    }
    return "";
  }

  /**
   * Matching is exact and case-sensitive; a null text throws NullPointerException instead of
   * IllegalArgumentException.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    for (int i=0; i < tags.length; ++i) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
