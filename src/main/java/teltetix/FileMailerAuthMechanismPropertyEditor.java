/*
 * Lets a bean property sheet show and edit the auth mechanism as constant names, mapping each tag
 * to the value at the same index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FileMailerAuthMechanismPropertyEditor extends PropertyEditorSupport
{
    private static String[] tags = {
    "amUserPassword",
    "amCRAMMD5",
    "amNTLM",
    "amAPOP",
    "amSASLPlain",
    "amSASLDigestMD5",
    "amKerberos",
    "amXOAUTH2"
  };
  private static int[] values = {
    FileMailer.amUserPassword,
    FileMailer.amCRAMMD5,
    FileMailer.amNTLM,
    FileMailer.amAPOP,
    FileMailer.amSASLPlain,
    FileMailer.amSASLDigestMD5,
    FileMailer.amKerberos,
    FileMailer.amXOAUTH2
  };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText()
  {
    // getValue must hold an Integer; a value not in the table is shown as an empty string.
    int intValue = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++)
    {
      if (intValue == values[i])
      {
        return tags[i];
      }
    }
    return "";
  }

  public void setAsText(String strValue)
    throws IllegalArgumentException
  {
    for (int i = 0; i < tags.length; i++)
    {
      // Matching is exact and case-sensitive. An unknown name throws IllegalArgumentException, and
      // a null strValue throws NullPointerException.
      if (strValue.equals(tags[i]))
      {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
