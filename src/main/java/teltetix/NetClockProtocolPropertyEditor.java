/*
 * Shows the protocol in property sheets as tpTime or tpSNTP instead of 0 or 1, using tags and
 * values as parallel arrays matched by index.
 */
package teltetix;

public class NetClockProtocolPropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = { 
    "tpTime", 
    "tpSNTP", 
  };

  private static int[] values = { 
    0, 
    1, 
  };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * Unknown codes, such as 2, display as an empty string.
   */
  public String getAsText() {
    int code = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++)
      if (code == values[i])
        return tags[i];
    return "";
  }

  /**
   * Matching is exact and case-sensitive: "tpSNTP" stores Integer 1, while "tpsntp" throws.
   */
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++)
      if (str.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }

}
