/*
 * Bean editor that shows EzCrypt padding codes as constant names, using parallel tags and values
 * arrays matched by index.
 */
package braravik;

public class EzCryptPaddingModePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {"pmPKCS7","pmZeros","pmNone","pmANSIX923","pmISO10126"};
  private static int[] values = {0,1,2,3,4};
  
  public String[] getTags() {
    return tags;
  }

  public java.lang.String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * A code outside 0 to 4 finds no match and shows as "".
   */
  public String getAsText() {
    int val = ((Integer) getValue()).intValue();

    for (int i = 0; i < values.length; ++i) {
      if (val == values[i]) {
        return tags[i];
      }
    }

    return "";
  }

  /**
   * Exact, case-sensitive match: "pmNone" sets 2, and anything unmatched throws
   * IllegalArgumentException.
   */
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) { 
      if (str.equals(tags[i])) {
        setValue( new Integer(values[i]) );
        return;
      }
    }

    throw new IllegalArgumentException("bad property value");
  }
}
