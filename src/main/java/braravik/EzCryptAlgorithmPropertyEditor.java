/*
 * Bean editor that shows EzCrypt algorithm codes as constant names, using parallel tags and values
 * arrays matched by index.
 */
package braravik;

public class EzCryptAlgorithmPropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {"ezAES","ezBlowfish","ezCAST","ezDES","ezIDEA","ezRC2","ezRC4","ezTEA","ezTripleDES","ezTwofish","ezRijndael","ezChaCha","ezXSalsa20"};
  private static int[] values = {0,1,2,3,4,5,6,7,8,9,10,11,12};
  
  public String[] getTags() {
    return tags;
  }

  public java.lang.String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * Linear search of values: a code with no entry, such as 13, shows as "".
   */
  public String getAsText() {
    int val = ((Integer) getValue()).intValue();

    for (int i = 0; i < values.length; ++i) {
      if (val == values[i]) {
        return tags[i];
      }
    }

    return "";
  }

  /**
   * Exact, case-sensitive match: "ezRC4" sets 6, while "EZRC4" throws IllegalArgumentException.
   */
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) { 
      if (str.equals(tags[i])) {
        setValue( new Integer(values[i]) );
        return;
      }
    }

    throw new IllegalArgumentException("bad property value");
  }
}
