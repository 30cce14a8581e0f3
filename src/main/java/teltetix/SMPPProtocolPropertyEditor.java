/*
 * Converts the protocol property between its integer code and one of two names for bean tools,
 * pairing tags and values by array position.
 */
package teltetix;

public class SMPPProtocolPropertyEditor extends java.beans.PropertyEditorSupport
{

  private static String[] tags = {"smppSMPP", "smppCIMD2"};
  private static int[] values = {0, 1};

  public String[] getTags() { return tags; }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int index = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) if (index == values[i]) return tags[i];
    return "";
  }

  /**
   * Matching is exact and case-sensitive: "smppCIMD2" stores Integer 1, while "SMPPCIMD2" or any
   * unknown name throws IllegalArgumentException.
   */
  public void setAsText(String index) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) if (index.equals(tags[i])) {
      setValue(new Integer(values[i]));
      return;
  	}
  	throw new IllegalArgumentException("bad property value");
  }

}
