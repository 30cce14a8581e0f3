/*
 * Maps the SSL provider int to one of three tags for a bean tool. The parallel arrays pair each
 * tag with the value at the same index, and both conversion directions search them linearly.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class CalDAVSSLProviderPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {
                                   "sslpAutomatic",
                                   "sslpPlatform",
                                   "sslpInternal",
                                 };

  private static int[] values = {
                                 0,
                                 1,
                                 2,
                               };

  public String[] getTags() {
    return tags;
  }

  /**
   * Emits the bare number, for example "1" for sslpPlatform, so generated code assigns the int
   * directly.
   */
  public String getJavaInitializationString() {
     return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();

    for (int i = 0; i< values.length; i++) {
      if (value == values[i])
        return tags[i];
    }
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException{
    for (int i = 0; i < tags.length; i++) {
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new java.lang.IllegalArgumentException("bad property value");
  }
}
