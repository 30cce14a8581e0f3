/*
 * Converts presence codes 0 to 4 to the names pcOffline to pcDND, and back, for the XMPP bean's
 * presence property. The tag and value arrays are parallel and matched by index.
 */
package teltetix;

public class XMPPPresencePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {
    "pcOffline",
    "pcChat",
    "pcAway",
    "pcXA",
    "pcDND",
  };

  private static int[] values = {
    0,
    1,
    2,
    3,
    4,
  };


  public String[] getTags() { return tags; }

  public String getJavaInitializationString() {
    // Writes the stored Integer in decimal, so pcAway is written as "2".
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    int i;
    // Scans values until it finds the current code; an unknown code such as 9 ends the loop past
    // the last index and returns an empty string.
    for (i=0; i<values.length && value!=values[i]; i++);
    return (i>=values.length) ? "" : tags[i];
      }

    public void setAsText(String value) throws IllegalArgumentException {
    // Only an exact tag sets a value; for example "pcXA" becomes 3, and any other text throws
    // IllegalArgumentException.
    for (int i=0; i<tags.length; i++) {
      if (value.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
      }

}
