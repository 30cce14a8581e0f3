/*
 * Lets bean tools show the hash algorithm by constant name, pairing each tag with the int at the
 * same index in values.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class DSAHashAlgorithmPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] tags     = {"dhaSHA1","dhaSHA224","dhaSHA256","dhaSHA384","dhaSHA512","dhaRIPEMD160"};
  private static int[]    values   = {0,1,2,3,4,5};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    // Produces the bare integer as source text, for example "2" for dhaSHA256.
    return getValue().toString();
  }

  public String getAsText() {
    // Throws ClassCastException unless the editor currently holds an Integer.
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (value == values[i]) return tags[i];
    }
    // A number outside 0 to 5 is shown as empty text.
    return "";
  }

  public void setAsText(String string) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // Matching is exact and case-sensitive, so "dhasha256" is rejected with
      // IllegalArgumentException.
      if (string.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
