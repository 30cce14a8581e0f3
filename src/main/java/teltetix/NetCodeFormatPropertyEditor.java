/*
 * Converts NetCode's integer format to and from names such as fmtBase64 for a property sheet,
 * using TAGS and VALUES as parallel arrays matched by index.
 */
package teltetix;

/**
 * Property editor for Format.
 */
public class NetCodeFormatPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] TAGS = new String[] {"fmtUUEncode", "fmtBase64", "fmtQP", "fmtURL", "fmtJIS", "fmtYEncode", "fmtMD5Hash", "fmtSHA1Hash", "fmtHex", "fmtHTML", "fmtHMAC", "fmtUTF8", "fmtUTF7", "fmtBase32", "fmtBase64URL", "fmtSHA256Hash", "fmtPunycode"};
  private static int[] VALUES = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
  
  public String [] getTags() {
    return TAGS;
  }
   
  public String getJavaInitializationString() {
    return getValue().toString();
  }
   
  public String getAsText() {
    // Unboxes the current value, so a null or non-Integer value throws. An integer outside VALUES,
    // such as 17, yields the empty string.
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
