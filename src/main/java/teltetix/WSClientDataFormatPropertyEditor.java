/*
 * Converts the dataFormat integer to a tag name and back for bean builders; tags and values pair
 * by index, and the values skip from 2 to 9, so a tag's position in tags is not the stored number.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WSClientDataFormatPropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
    "dfAutomatic",
    "dfText",
    "dfBinary",
    "dfPing",
    "dfPong",
  };
  private static int[] values = {
    0,
    1,
    2,
    9,
    10,
  };
  
  public String[] getTags() {
    return tags;
  }
  
  public String getJavaInitializationString() {
    return getValue().toString();
  }
    
  public String getAsText() {
    int v = ((Integer)getValue()).intValue();
    // Example: value 9 matches values[3] and returns "dfPing", while 3 matches nothing and gives
    // "".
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
    
    throw new IllegalArgumentException("bad property value");
  }
  
}
