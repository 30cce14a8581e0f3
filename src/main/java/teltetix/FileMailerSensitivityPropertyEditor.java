/*
 * Lets a builder tool pick the sensitivity value from four tags, each standing for the int at the
 * same index of values.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FileMailerSensitivityPropertyEditor
    extends PropertyEditorSupport
{
    private static String[] tags = {"esUnspecified","esPersonal","esPrivate","esCompanyConfidential"};
    private static int[] values = {0, 1, 2, 3};

	public String[] getTags()
	{
		return tags;
	}
	public String getJavaInitializationString()
	{
		return getValue().toString();
	}
	public String getAsText()
	{
		// The value must be an Integer. 3 reads as esCompanyConfidential, and a number not in
		// values reads as an empty string.
		int lvalue = ((Integer)getValue()).intValue();
		for (int i=0;i<values.length;i++)
			if (lvalue==values[i])
				return tags[i];
		return "";
	}
	public void setAsText(String text)
		throws java.lang.IllegalArgumentException
	{
		// esPersonal sets Integer 1. getAsText and setAsText round-trip every listed tag, and
		// unknown text throws.
		for (int i=0;i<tags.length;i++)
			if (text.equals(tags[i])){
				setValue(new Integer(values[i]));
				return;
			}
		throw new java.lang.IllegalArgumentException("bad property value");
	}
}
