/*
 * Maps RCP's protocol int to the names protRexec and protRshell for builder tools, with tags and
 * values paired by index. getAsText returns empty text for an unknown number. setAsText matches
 * names case-sensitively and throws IllegalArgumentException for anything else.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class RCPProtocolPropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {"protRexec", "protRshell"};
  private static int[] values = {0, 1};
  
  public String[] getTags() {
    return tags;
  }
    
  public String getJavaInitializationString() {
    return getValue().toString();
  }
      
  public String getAsText() {
    int v = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (v == values[i]) {
        return tags[i];
      }
    }
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) {
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
