/*
 * Bean property editor that maps the integer FollowRedirects setting to and from its tag names
 * through two parallel arrays, so tags[i] names values[i].
 */
package teltetix;

/** 
 *  Property editor for the FollowRedirects values of RSS.
 */
public class RSSFollowRedirectsPropertyEditor extends java.beans.PropertyEditorSupport {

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
    return getValue().toString();
  }

  /**
   * Linear search for the stored value's index; a value with no match, such as 7, yields an empty
   * string.
   */
  @Override
  public String getAsText() {
    int i = 0;
    int val = ((Integer) getValue()).intValue();
    while (i < values.length) {
      if (val == values[i]) {
        break;
      }
      i++;
    }
    return i < values.length ? tags[i] : "";
  }

  /**
   * Text must equal a tag exactly, case included; "frSameScheme" stores 2, and anything unmatched
   * throws.
   */
  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    int i = 0;
    while (i < tags.length) {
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
