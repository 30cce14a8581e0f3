/*
 * Maps the six canonicalization codes to names for property sheets, using two parallel arrays
 * matched by index.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class XMLSigCanonicalizationMethodPropertyEditor extends PropertyEditorSupport {
  
  private static String[] tags =
  { 
    "cmC14N", 
    "cmC14NComments", 
    "cmC14N11", 
    "cmC14N11Comments", 
    "cmExcC14N", 
    "cmExcC14NComments" 
  };
  private static int[] values =
  { 
    0, 
    1, 
    2, 
    3, 
    4, 
    5 
  };
  public String[] getTags() {
      return tags;
  }
  
  /**
   * Emits the bare number, e.g. "4" for cmExcC14N.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * Unknown codes show as "".
   */
  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (value == values[i]) {
          return tags[i];
      }
    }
    return "";
  }

  /**
   * Matching is exact and case-sensitive, e.g. "cmC14N11" gives 2 and "cmc14n11" throws.
   */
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
