/*
 * Property editor that shows the integer followRedirects setting as one of three names. tags and
 * values are parallel arrays, so tags[i] names values[i].
 */
package teltetix;

/** 
 *  Property editor for the FollowRedirects values of HTTP.
 */
public class HTTPFollowRedirectsPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] tags = new String[] {
    
    "frNever",
    "frAlways",
    "frSameScheme",

  };

  private static int[] values = new int[] {
    
    0,
    1,
    2,

  };

  @Override
  public String[] getTags() {
    return this.tags;
  }

  @Override
  public String getJavaInitializationString() {
    // Generated code gets the bare number, such as 1, not the tag name.
    return getValue().toString();
  }

  @Override
  public String getAsText() {
    int i = 0;
    // Linear search for the stored Integer: 2 stops at index 2 and yields frSameScheme.
    int val = ((Integer) getValue()).intValue();
    while (i < values.length) {
      if (val == values[i]) {
        break;
      }
      i++;
    }
    // A number missing from values yields an empty string.
    return i < values.length ? tags[i] : "";
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    int i = 0;
    while (i < tags.length) {
      // Matching is exact and case-sensitive, and text found in no tag throws.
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
