/*
 * Property editor for the IMAP authentication mechanism. Eight tags map by position to the
 * integers 0 to 7, and getTags offers them to a property sheet as a choice list.
 */
package teltetix;

/** 
 *  Property editor for the AuthMechanism values of IMAP.
 */
public class IMAPAuthMechanismPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] tags = new String[] {
    
    "amUserPassword",
    "amCRAMMD5",
    "amNTLM",
    "amAPOP",
    "amSASLPlain",
    "amSASLDigestMD5",
    "amKerberos",
    "amXOAUTH2",

  };

  private static int[] values = new int[] {
    
    0,
    1,
    2,
    3,
    4,
    5,
    6,
    7,

  };

  @Override
  public String[] getTags() {
    return this.tags;
  }

  @Override
  public String getJavaInitializationString() {
    // Code generators get the plain number.
    return getValue().toString();
  }

  @Override
  public String getAsText() {
    int i = 0;
    // The stored Integer is found by linear search: 5 returns amSASLDigestMD5, and an unlisted
    // value returns the empty string.
    int val = ((Integer) getValue()).intValue();
    while (i < values.length) {
      if (val == values[i]) {
        break;
      }
      i++;
    }
    return i < values.length ? tags[i] : "";
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    int i = 0;
    while (i < tags.length) {
      // amNTLM sets Integer 2. The match is exact, so lowercase or padded text falls through to
      // the exception.
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        break;
      }
      i++;
    }
    if (i >= tags.length) {
      throw new IllegalArgumentException("bad property value");
    }
  }

}
