/*
 * Bean editor that shows EzCrypt cipher mode codes as constant names, using parallel tags and
 * values arrays matched by index.
 */
package braravik;

public class EzCryptCipherModePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {"cmCBC","cmECB","cmOFB","cmCFB","cmCTS","cm8OFB","cm8CFB"};
  private static int[] values = {0,1,2,3,4,5,7};
  
  public String[] getTags() {
    return tags;
  }

  public java.lang.String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * 6 has no entry in values, so a value of 6 shows as "".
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
   * "cm8CFB" sits at index 6 and sets the value 7; any other unmatched string throws.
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
