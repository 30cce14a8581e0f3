/*
 * Maps the followRedirects int codes to the names frNever, frAlways and frSameScheme and back,
 * pairing the tags and values arrays by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class CardDAVFollowRedirectsPropertyEditor extends PropertyEditorSupport  {
  private static String[] tags =  {"frNever", "frAlways", "frSameScheme"};
  private static int[] values = {0, 1, 2};
  public CardDAVFollowRedirectsPropertyEditor() {}
  public String[] getTags() { return tags; }
  public String getJavaInitializationString() { return getValue().toString(); };
  public String getAsText() {
    // Assumes the value is an Integer; an unknown code such as 5 yields an empty string.
    int val = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; ++i)
      if (val == values[i])
        return tags[i];
    return "";
  }
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i)
      if (str.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    // Unknown names, including case mismatches, throw here instead of storing a value.
    throw new IllegalArgumentException("bad property value");
  }
}
