/*
 * Edits an integer encryption-algorithm code through named tags. The tags and values arrays are
 * parallel and must keep the same length and order. For example, "eaTripleDES" at index 8 maps to
 * the value 8.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class S3EncryptionAlgorithmPropertyEditor extends PropertyEditorSupport {
  
  private static String[] tags = {
    "eaAES", "eaBlowfish", "eaCAST", "eaDES", "eaIDEA", "eaRC2", "eaRC4", "eaTEA", "eaTripleDES", "eaTwofish", "eaRijndael", "eaChaCha", "eaXSalsa20"
  };
  private static int[] values = {
    0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
  };

  /**
   * Returns the static array itself, not a copy.
   */
  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * Scans the codes linearly and returns "" when nothing matches. For example, 12 gives
   * "eaXSalsa20" and 13 gives "".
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
   * Only an exact tag match updates the value. Anything else throws IllegalArgumentException and
   * leaves the current value unchanged.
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
