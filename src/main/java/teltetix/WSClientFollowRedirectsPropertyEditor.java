/*
 * Converts the followRedirects integer to a tag name and back for bean builders, pairing tags and
 * values by index, so "frSameScheme" stores 2.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WSClientFollowRedirectsPropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
    "frNever",
    "frAlways",
    "frSameScheme",
  };
  private static int[] values = {
    0,
    1,
    2,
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
    
    // Unknown text leaves the current value unchanged, since setValue is reached only on a match.
    throw new IllegalArgumentException("bad property value");
  }
  
}
