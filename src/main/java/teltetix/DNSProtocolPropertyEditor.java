/*
 * Lets bean tools show and edit protocol as one of four named constants instead of a raw int.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class DNSProtocolPropertyEditor extends PropertyEditorSupport {
  /**
   * tags and values are parallel arrays: tags[i] names values[i], so both must be edited together.
   */
  private static String[] tags = {"ptUDP","ptTCP","ptTLS","ptHTTPS"};
  private static int[] values = {0,1,2,3};

  public String[] getTags() { return tags; }
  /**
   * This emits the bare number, so protocol TCP yields "1" rather than a constant reference.
   */
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    // The unboxing throws if no value was set. An int matching no entry, such as 7, displays as
    // "".
    int n = (Integer) getValue();
    for (int i = 0; i < values.length; i++) {
      if (n == values[i])
        return tags[i];
    }
    return "";
  }
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // The match is exact and case-sensitive: "ptTLS" yields 2, while "pttls" throws.
      if (str.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
