/*
 * Maps the Algorithm property's int codes to and from their constant names for bean tools, using
 * two parallel arrays matched by index.
 */
package braravik;

import java.beans.PropertyEditorSupport;

/**
 * PropertyEditor for the Algorithm property.
 */
public class JWSAlgorithmPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {
"jwsHS256",
"jwsHS384",
"jwsHS512",
"jwsRS256",
"jwsRS384",
"jwsRS512",
"jwsES256",
"jwsES384",
"jwsES512",
"jwsPS256",
"jwsPS384",
"jwsPS512",
"jwsES256K",
"jwsNone"
};

  /**
   * Entry i is the code for tags[i], e.g. index 13 pairs jwsNone with 99, so both arrays must
   * change together.
   */
  private static int[] values = {
0,
1,
2,
3,
4,
5,
6,
7,
8,
9,
10,
11,
12,
99
};

  public String[] getTags() {
    return tags;
  }
  public String getJavaInitializationString() {
    return getValue().toString();
  }
  /**
   * A code with no entry, such as 50, gives an empty string.
   */
  public String getAsText() {
	  int val = ((Integer) getValue()).intValue();

    for (int i = 0; i < values.length; i++) {
      if (val == values[i]) {
        return tags[i];
      }
    }
    return "";
  }
  /**
   * Matching is exact and case-sensitive; any other text throws.
   */
  public void setAsText(String text) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
    	if (text.equals(tags[i])) {
    		setValue(new Integer(values[i]));
    		return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
