/*
 * Converts an authentication-scheme int to and from the seven names authBasic through authOAuth
 * for builder tools. The tags and values arrays must stay the same length and stay aligned by
 * index: for example, 4 renders as authNtlm, and "authNtlm" sets Integer 4. Numbers with no match
 * render as empty text, and names with no match throw IllegalArgumentException.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class RESTAuthSchemePropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {"authBasic", "authDigest", "authProprietary", "authNone", "authNtlm", "authNegotiate", "authOAuth"};
  private static int[] values = {0, 1, 2, 3, 4, 5, 6};
  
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
