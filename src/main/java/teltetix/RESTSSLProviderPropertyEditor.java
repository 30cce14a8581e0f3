/*
 * Converts the SSLProvider integer to and from the names sslpAutomatic, sslpPlatform and
 * sslpInternal, which stand for 0, 1 and 2, for JavaBeans tools.
 */
package teltetix;

public class RESTSSLProviderPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] tags = new String[]{
    "sslpAutomatic", 
    "sslpPlatform", 
    "sslpInternal", 
  };
  
  private static int[] values = new int[]{
    0, 
    1, 
    2, 
  };
  
  public String[] getTags() { return tags; }

  /**
   * Generated code gets the numeric literal, for example "1" for sslpPlatform, not the tag name.
   */
  public String getJavaInitializationString() { return getValue().toString(); }
  
  public String getAsText() {
    // A null value or a non-Integer value fails on this cast before any lookup happens.
    int value = (Integer) getValue();
    String result = "";

    for (int i = 0; i < values.length; i++) {
      if (value == values[i]) {
        return tags[i];
      }
    }

    return result;
  }

  public void setAsText(String aText) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (aText.equals(tags[i])) {
        // Only an exact, case-sensitive tag match reaches this line. A null aText throws
        // NullPointerException from equals.
        this.setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
 
}
