/*
 * Lets JavaBeans tools present an int property as one of three tag names. Tags and values are
 * parallel arrays, matched by index in both directions.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class LDAPSSLProviderPropertyEditor extends PropertyEditorSupport
{
  private static String[] tags = {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
  private static int[]    values = {0, 1, 2};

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

  /**
   * Matching is exact and case-sensitive: "sslpinternal" throws IllegalArgumentException, and null
   * text throws NullPointerException.
   */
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
