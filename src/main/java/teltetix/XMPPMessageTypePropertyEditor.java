/*
 * Converts message type codes 0 to 4 to the names jmtNormal to jmtError, and back, for bean tools;
 * getTags supplies the choices for a drop-down. The tags and values arrays run in parallel and are
 * matched by index.
 */
package teltetix;

// Property Editor
   // Enumerated Types
public class XMPPMessageTypePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {
    "jmtNormal",
    "jmtChat",
    "jmtGroupChat",
    "jmtHeadline",
    "jmtError",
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
    // The initialization string is the integer written in decimal, for example "2" for
    // jmtGroupChat.
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    int i;
    // The loop has an empty body; it stops at the first matching index. A code with no match, such
    // as 7, runs past the end and yields "".
    for (i=0; i<values.length && value!=values[i]; i++);
    return (i>=values.length) ? "" : tags[i];
      }

    public void setAsText(String value) throws IllegalArgumentException {
    // Matching is exact and case-sensitive: "jmtChat" sets 1, while "jmtchat" matches nothing and
    // throws.
    for (int i=0; i<tags.length; i++) {
      if (value.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
      }
}
