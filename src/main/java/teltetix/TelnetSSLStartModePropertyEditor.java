/*
 * Converts SSLStartMode ints 0 to 3 to and from the tag at the same index of two parallel arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class TelnetSSLStartModePropertyEditor extends PropertyEditorSupport {
  
  private static String[] tags = {
    "sslAutomatic",
    "sslImplicit",
    "sslExplicit",
    "sslNone",
  };
  
  private static int[] values = {
    0,
    1,
    2,
    3,
  };
  
  public String[] getTags() {
    return tags;
  }
  
  /**
   * Returns the plain number, for example "3" for sslNone, so generated code can assign it as an
   * int literal.
   */
  public String getJavaInitializationString(){
    return getValue().toString();
  }
  
  public String getAsText() {
    int i;
    int v = ((Integer)getValue()).intValue();
    
    for (i = 0; i < values.length; ++i)
      if (v == values[i])
        return tags[i];
    return "";
    
  }
  
  /**
   * Looks up the tag exactly and case-sensitively; sslExplicit stores Integer 2, and anything
   * unlisted throws IllegalArgumentException.
   */
  public void setAsText(String s) throws IllegalArgumentException {
    int i;
    
    for (i = 0; i < tags.length; ++i)
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
    
  }
  
}
