/*
 * Edits an integer compression-method code through named tags. Two parallel static arrays tie each
 * tag to a code by index, so "cmGzip" at index 3 maps to the value 3.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class S3CompressionMethodPropertyEditor extends PropertyEditorSupport {
  
  private static String[] tags = {
    "cmNone", "cmDeflate", "cmZlib", "cmGzip"
  };
  private static int[] values = {
    0, 1, 2, 3
  };

  public String[] getTags() {
    return tags;
  }

  /**
   * Produces the code as Java source. For example, a value of 2 yields the text "2".
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * Returns an empty string for a code not in the table. A null value or a non-Integer value
   * throws.
   */
  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    for (int k = 0; k < values.length; k++) {
      if (value == values[k])
        return tags[k];
    }
    return "";
  }

  /**
   * Matching is exact and case-sensitive. Null text throws NullPointerException, and unknown text
   * throws IllegalArgumentException without changing the value.
   */
  public void setAsText(String text)
      throws java.lang.IllegalArgumentException {
    for (int k = 0; k < tags.length; k++) {
      if (text.equals(tags[k])) {
        setValue(new Integer(values[k]));
        return;
      }
    }
    throw new java.lang.IllegalArgumentException("bad property value");
  }
  
}
