/*
 * Converts the compressionMethod integer to one of two tag names and back, by parallel index in
 * tags and values; for example "cmtdDeflate" sets 1, and 1 reads back as "cmtdDeflate".
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WSClientCompressionMethodPropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
    "cmtdNone",
    "cmtdDeflate",
  };
  private static int[] values = {
    0,
    1,
  };
  
  public String[] getTags() {
    return tags;
  }
  
  public String getJavaInitializationString() {
    return getValue().toString();
  }
    
  public String getAsText() {
    int v = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (v == values[i])
        return tags[i];
    }
    return "";
  }
  
  public void setAsText(String value) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) {
      if (value.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    
    // Matching is exact and case-sensitive, so any other text, such as "deflate", ends here.
    throw new IllegalArgumentException("bad property value");
  }
  
}
