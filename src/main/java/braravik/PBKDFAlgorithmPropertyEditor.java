/*
 * Bean property editor that converts PBKDF's integer algorithm property to and from the names of
 * its algorithm constants, using two parallel arrays matched by index.
 */
package braravik;

public class PBKDFAlgorithmPropertyEditor extends java.beans.PropertyEditorSupport {
  /**
   * tags[i] names values[i], so both arrays must keep the same length and order; for example,
   * index 2 pairs "pbHMACSHA256" with 2.
   */
  private static String[] tags = {"pbHMACSHA1","pbHMACSHA224","pbHMACSHA256","pbHMACSHA384","pbHMACSHA512","pbHMACMD5","pbHMACRIPEMD160","pbSHA1","pbMD5","pbMD2"};
  private static int[] values = {PBKDF.pbHMACSHA1,PBKDF.pbHMACSHA224,PBKDF.pbHMACSHA256,PBKDF.pbHMACSHA384,PBKDF.pbHMACSHA512,PBKDF.pbHMACMD5,PBKDF.pbHMACRIPEMD160,PBKDF.pbSHA1,PBKDF.pbMD5,PBKDF.pbMD2};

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
    // A value missing from the table shows as an empty string instead of failing.
    return "";
  }
  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
