/*
 * Shows AuthScheme as the names of WebUpload's auth constants. tags and values are parallel
 * arrays, so tags[i] names values[i], for example "authNtlm" for 4.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebUploadAuthSchemePropertyEditor extends PropertyEditorSupport
{
  private static String[] tags = { "authBasic", "authDigest", "authProprietary", "authNone", "authNtlm", "authNegotiate", "authOAuth" };
  private static int[] values = { 0, 1, 2, 3, 4, 5, 6 };

  public String[] getTags()
  {
    return tags;
  }

  public String getJavaInitializationString()
  {
    // Gives the plain number, for example "4" for authNtlm.
    return getValue().toString();
  }

  public String getAsText()
  {
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++)
      if (value == values[i]) return tags[i];
    // A value outside 0 to 6 shows as an empty string.
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException
  {
    // The match is exact and case-sensitive. An unknown name throws IllegalArgumentException, and
    // null throws NullPointerException at s.equals.
    for (int i = 0; i < tags.length; i++)
     if (s.equals(tags[i]))
     {
      setValue(new Integer(values[i]));
      return;
    }

     throw new IllegalArgumentException("bad property value");
  }
}
