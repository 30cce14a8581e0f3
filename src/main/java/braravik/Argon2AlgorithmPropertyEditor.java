/*
 * Shows the algorithm property as constant names, mapping each tag to the int at the same index;
 * those ints match Argon2's aArgon2d, aArgon2i and aArgon2id values.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class Argon2AlgorithmPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {"aArgon2d",  //0
                                  "aArgon2i",  //1
                                  "aArgon2id"};  //2

  private static int[] values = {  0,
                                   1,
                                   2};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText(){
    int v = ((Integer)getValue()).intValue();
    for (int i = 0;  i < values.length; i++) {
      if (v == values[i]) return tags[i];
    }
    // An int with no matching tag shows as empty text.
    return "";
  }

  public void setAsText(String text) throws java.lang.IllegalArgumentException{
    for (int i = 0; i < tags.length; i++) {
      if ( text.equals( tags[i] )){
        // The match is exact and case-sensitive; unknown text throws below.
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new java.lang.IllegalArgumentException("bad property value");
  }

}
