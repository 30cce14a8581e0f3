/*
 * Lets a bean editor show and parse the auth-mechanism int as its constant name, using two
 * parallel arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class POPAuthMechanismPropertyEditor extends PropertyEditorSupport {
  private static String[] tags = {
    "amUserPassword",
    "amCRAMMD5",
    "amNTLM",
    "amAPOP",
    "amSASLPlain",
    "amSASLDigestMD5",
    "amKerberos",
    "amXOAUTH2" };
  /**
   * Index i pairs tags[i] with this value, matching POP's am constants, so both arrays must keep
   * the same order.
   */
  private static int[] values = {
    0,
    1,
    2,
    3,
    4,
    5,
    6,
    7 };
  public String[] getTags() {
    return tags;
  }
  public String getJavaInitializationString() {
    return getValue().toString();
  }
  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    // An unlisted value, such as 9, matches nothing and yields an empty string.
    for (int i = 0; i < values.length; i++) if (value == values[i]) return tags[i];
    return "";
  }
  public void setAsText(String s) throws IllegalArgumentException {
    // Exact, case-sensitive match: "amNTLM" sets 2.
    for (int i = 0; i < tags.length; i++) if (s.equals(tags[i])) {
      setValue(new Integer(values[i]));
      return;
    }
    throw new IllegalArgumentException("bad property value");
  }
}
