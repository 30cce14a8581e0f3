/*
 * Converts the integer auth scheme property to and from its constant names for bean tools, pairing
 * the two arrays by position.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebFormAuthSchemePropertyEditor extends PropertyEditorSupport
{
  private static String[] tags = { "authBasic", "authDigest", "authProprietary", "authNone", "authNtlm", "authNegotiate", "authOAuth" };
  /**
   * Entry i here is the value for tags[i], so both arrays must keep the same order and length.
   */
  private static int[] values = { 0, 1, 2, 3, 4, 5, 6 };

  @Override
  public String[] getTags()
  {
    return tags;
  }

  @Override
  public String getJavaInitializationString()
  {
    return getValue().toString();
  }

  @Override
  public String getAsText()
  {
    int value = ((Integer)getValue()).intValue();
    for(int i=0; i<values.length; i++)
      if(value == values[i])
        return tags[i];
    // A value missing from the list, such as 7, is shown as an empty string.
    return "";
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException
  {
    for(int i=0; i<tags.length; i++)
      if(text.equals(tags[i]))
      {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }
}
