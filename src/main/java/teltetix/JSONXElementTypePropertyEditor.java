/*
 * Lets JavaBeans tools show and edit an int property as one of six tag names. The two arrays run
 * in parallel: the tag at each index stands for the number at the same index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class JSONXElementTypePropertyEditor extends PropertyEditorSupport
{
  private static String[] tags = {"etObject", "etArray", "etString", "etNumber", "etBool", "etNull"};
  private static int[]    values = {0, 1, 2, 3, 4, 5};

  public String[]                   getTags()                      {return tags;}

  public String                     getJavaInitializationString()  {return getValue().toString();}

  public String getAsText()
  {
    // The value must be an Integer. Any other type fails this cast, and null fails on intValue.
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
