/*
 * Maps an int property to five tag names for JavaBeans tools through parallel arrays. The codes
 * skip values, so a tag's index and its code can differ.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class LDAPAuthMechanismPropertyEditor extends PropertyEditorSupport
{
  private static String[] tags = {"lamSimple", "lamDigestMD5", "lamNegotiate", "lamKerberos", "lamSASLExternal"};
  /**
   * Example: setAsText("lamKerberos") finds index 3 and stores 6. getAsText on 6 returns
   * lamKerberos, while 3, which has no tag, gives an empty string.
   */
  private static int[]    values = {0, 1, 2, 6, 7};

  public String[]                   getTags()                      {return tags;}

  public String                     getJavaInitializationString()  {return getValue().toString();}

  public String getAsText()
  {
    int pos = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++)
    {
      if (pos == values[i]) return tags[i];
    }
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException
  {
    for (int i = 0; i < tags.length; i++)
    {
      if (text.equals(tags[i]))
      {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
