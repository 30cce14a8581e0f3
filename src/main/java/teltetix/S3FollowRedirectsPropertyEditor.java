/*
 * Edits an integer redirect-policy code through the tags frNever, frAlways and frSameScheme,
 * paired by index with the codes 0, 1 and 2.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class S3FollowRedirectsPropertyEditor extends PropertyEditorSupport {
  
  private static String[] tags = {
    "frNever", "frAlways", "frSameScheme"
  };
  private static int[] values = {
    0, 1, 2
  };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * A code outside 0 to 2 produces an empty string rather than an error.
   */
  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    for (int k = 0; k < values.length; k++) {
      if (value == values[k])
        return tags[k];
    }
    return "";
  }

  /**
   * For example, "frSameScheme" sets the value to 2. Text is compared exactly, so "frsamescheme"
   * is rejected with IllegalArgumentException.
   */
  public void setAsText(String text)
      throws java.lang.IllegalArgumentException {
    for (int k = 0; k < tags.length; k++) {
      if (text.equals(tags[k])) {
        setValue(new Integer(values[k]));
        return;
      }
    }
    throw new java.lang.IllegalArgumentException("bad property value");
  }
  
}
