/*
 * Lets bean tools edit the followRedirects int as one of three tags. getTags supplies the choices,
 * setAsText stores a tag's code, getAsText maps the code back, and getJavaInitializationString
 * gives its digits, e.g. 2 gives "2".
 */
package teltetix;

public class SOAPFollowRedirectsPropertyEditor extends 
    java.beans.PropertyEditorSupport{
  private static String tags[] =
    {
        "frNever", "frAlways", "frSameScheme" 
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
   * outside 0..2, such as 7, yields an empty string.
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
    // Matching is exact and case-sensitive: "frSameScheme" stores 2, while "frsamescheme" throws.
    for (int i = 0; i < tags.length; i++){
      if (s.equals(tags[i])){
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
