/*
 * Property editor that maps TripleDES padding-mode ints to their constant names through two
 * index-aligned arrays.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class TripleDESPaddingModePropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {"pmPKCS7", "pmZeros", "pmNone", "pmANSIX923", "pmISO10126"};
  /**
   * pmPKCS7 through pmISO10126 are 0 to 4, so index and value coincide here, but lookups still go
   * through values.
   */
  private static int[] values = {TripleDES.pmPKCS7, TripleDES.pmZeros, TripleDES.pmNone, TripleDES.pmANSIX923, TripleDES.pmISO10126};

  public String[] getTags() {
    return tags;
  }
  
  public String getJavaInitializationString() {
    // Emits the bare number, for example "2" for pmNone.
    return getValue().toString();
  }
  
  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    
    for (int i = 0; i < values.length; ++i){
      if (value == values[i]) {
        return tags[i];
      }
    }
    // An unlisted value shows as empty text.
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i){
      // Needs an exact, case-sensitive match; any other text throws IllegalArgumentException.
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    
    throw new IllegalArgumentException("bad property value");
  }
}
