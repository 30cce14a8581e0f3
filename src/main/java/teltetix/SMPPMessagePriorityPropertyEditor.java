/*
 * Lets bean tools show and set the message priority as one of four names rather than a number,
 * translating through the parallel tags and values arrays by shared position.
 */
package teltetix;

public class SMPPMessagePriorityPropertyEditor extends java.beans.PropertyEditorSupport
{

  private static String[] tags = {"smppMessagePriorityLow", "smppMessagePriorityNormal", "smppMessagePriorityHigh", "smppMessagePriorityUrgent"};
  private static int[] values = {0, 1, 2, 3};

  public String[] getTags() { return tags; }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int index = ((Integer)getValue()).intValue();
    // A stored value outside 0 to 3, say 9, yields an empty string rather than an exception.
    for (int i = 0; i < values.length; i++) if (index == values[i]) return tags[i];
    return "";
  }

  public void setAsText(String index) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) if (index.equals(tags[i])) {
      setValue(new Integer(values[i]));
      return;
  	}
  	throw new IllegalArgumentException("bad property value");
  }

}
