/*
 * Shows record source values 0 to 2 under their rs* names for bean tools.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class DNSRecordSourcePropertyEditor extends PropertyEditorSupport {
  /**
   * The tags and values arrays pair by index, so "rsNameServerSection" is 1.
   */
  private static String[] tags = {"rsAnswerSection","rsNameServerSection","rsAdditionalRecordsSection"};
  private static int[] values = {0,1,2};

  public String[] getTags() { return tags; }
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    // A missing value throws on unboxing. An unmatched value such as 3 shows as "".
    int n = (Integer) getValue();
    for (int i = 0; i < values.length; i++) {
      if (n == values[i])
        return tags[i];
    }
    return "";
  }
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // The name must match exactly. A miss, including null handling aside, ends in
      // IllegalArgumentException.
      if (str.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
