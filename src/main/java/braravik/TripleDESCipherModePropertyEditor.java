/*
 * Property editor that maps TripleDES cipher-mode ints to their constant names through two
 * index-aligned arrays, both for display and for generated Java code.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class TripleDESCipherModePropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {"cmCBC", "cmECB", "cmOFB", "cmCFB", "cmCTS", "cm8OFB", "cm8CFB"};
  /**
   * values[i] pairs with tags[i]. cm8CFB is 7, so 7 shows "cm8CFB" while 6 matches nothing.
   */
  private static int[] values = {TripleDES.cmCBC, TripleDES.cmECB, TripleDES.cmOFB, TripleDES.cmCFB, TripleDES.cmCTS, TripleDES.cm8OFB, TripleDES.cm8CFB};

  public String[] getTags() {
    return tags;
  }
  
  public String getJavaInitializationString() {
    // Emits the bare number, for example "3" for cmCFB.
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
