/*
 * Lets JavaBeans tools edit the followRedirects integer as one of three named choices, pairing
 * each entry of tags with the entry of values at the same index.
 */
package teltetix;

public class RESTFollowRedirectsPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] tags = new String[]{
    "frNever", 
    "frAlways", 
    "frSameScheme", 
  };
  
  private static int[] values = new int[]{
    0, 
    1, 
    2, 
  };
  
  public String[] getTags() { return tags; }

  public String getJavaInitializationString() { return getValue().toString(); }
  
  public String getAsText() {
    // The cast requires getValue() to hold a non-null Integer. A value with no match, such as 3,
    // falls through the loop and yields the empty string.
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
        // Matching is exact and case-sensitive, so "frnever" throws IllegalArgumentException.
        this.setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
 
}
