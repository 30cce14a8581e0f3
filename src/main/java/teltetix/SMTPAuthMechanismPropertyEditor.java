/*
 * Converts the integer authMechanism codes 0 to 7 to fixed tag names and back for bean property
 * sheets, with tags[i] naming values[i].
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SMTPAuthMechanismPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = { "amUserPassword", "amCRAMMD5", "amNTLM", "amAPOP","amSASLPlain", "amSASLDigestMD5", "amKerberos", "amXOAUTH2" };
  private static int[] values = { 0, 1, 2, 3, 4, 5, 6, 7 };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    // Gives the code as a decimal literal, such as "2", for generated Java source, so a value must
    // already be set.
    return getValue().toString();
  }

  public String getAsText() {
    // A linear scan maps 4 to "amSASLPlain"; a code outside 0 to 7 yields an empty string.
    int key = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++)
      if (key == values[i])
        return tags[i];
    return "";
  }

  public void setAsText(String tag) throws IllegalArgumentException {
    // Matching is exact and case-sensitive; unknown text throws, and a null tag fails at equals.
    for (int i = 0; i < tags.length; i++) {
      if (tag.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
