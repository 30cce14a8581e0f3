/*
 * Lets bean tools edit the SSLProvider int as one of three tags. getTags supplies the choices,
 * setAsText stores a tag's code, getAsText maps the code back, and getJavaInitializationString
 * gives its digits, e.g. 1 gives "1".
 */
package teltetix;

public class SOAPSSLProviderPropertyEditor extends 
    java.beans.PropertyEditorSupport{
  private static String tags[] =
    {
        "sslpAutomatic", "sslpPlatform", "sslpInternal" 
    };
  private static int values[] =
    {
        0, 1, 2 
    };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString(){
    return getValue().toString();
  }

  /**
   * Unboxes the value for the comparison, so a null value throws NullPointerException. A code
   * outside 0..2, such as 3, yields an empty string.
   */
  public String getAsText(){
    for (int i = 0; i < values.length; i++){
      if ((Integer)getValue() == values[i])
        return tags[i];
    }
    return "";
  }

  public void setAsText(String s)
      throws IllegalArgumentException{
    // Matching is exact and case-sensitive: "sslpInternal" stores 2, and any other spelling
    // throws.
    for (int i = 0; i < tags.length; i++){
      if (s.equals(tags[i])){
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
