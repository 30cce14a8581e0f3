/*
 * Bean property editor that maps PBKDF's version integers to and from the names vPBKDF1 and
 * vPBKDF2 by matching positions in two parallel arrays.
 */
package braravik;

public class PBKDFVersionPropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {"vPBKDF1","vPBKDF2"};
  private static int[] values = {PBKDF.vPBKDF1,PBKDF.vPBKDF2};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int currentValue = (Integer)getValue();
    for (int i = 0; i < values.length; i++) {
      if (currentValue == values[i]) 
        return tags[i];
    }
    // Unknown values show as an empty string.
    return "";
  }
  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    // Text must match a tag exactly, including case; anything else is rejected.
    throw new IllegalArgumentException("bad property value");
  }
}
