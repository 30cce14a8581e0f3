/*
 * Bean property editor that maps the hash constants 0 to 8 to their rha names by matching array
 * position, for a tag drop-down and for text conversion.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class RSAHashAlgorithmPropertyEditor extends PropertyEditorSupport {

  private static String[] hashNames = {"rhaSHA1", "rhaSHA224", "rhaSHA256", "rhaSHA384", "rhaSHA512", "rhaRIPEMD160", "rhaMD2", "rhaMD5", "rhaMD5SHA1"};
  private static int[] hashValues = {0, 1, 2, 3, 4, 5, 6, 7, 8};

  public String[] getTags() {
    return hashNames;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * Searches hashValues in order; for example, 2 yields "rhaSHA256", and a value with no match
   * yields an empty string.
   */
  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i = 0; i < hashValues.length; i++) {
      if (value == hashValues[i]) return hashNames[i];
    }
    return "";
  }

  /**
   * The match is exact and case-sensitive; for example, "rhaMD5" sets Integer 7.
   */
  public void setAsText(String s) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < hashNames.length; i++) {
      if (s.equals(hashNames[i])) {
        setValue(new Integer(hashValues[i])); return;
      }
    }
    throw new java.lang.IllegalArgumentException("bad property value");

  }

}
