/*
 * Maps the four priority tags to the ints 0 to 3 by shared index, so a builder tool can offer them
 * as a choice list.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FileMailerPriorityPropertyEditor
    extends PropertyEditorSupport
{
    private static String[] tags = {"epUnspecified","epNormal","epUrgent","epNonUrgent"};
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
		// The cast fails if the value isn't an Integer. 1 reads as epNormal, and any unlisted
		// number reads as an empty string.
		int lvalue = ((Integer)getValue()).intValue();
		for (int i=0;i<values.length;i++)
			if (lvalue==values[i])
				return tags[i];
		return "";
	}
	public void setAsText(String text)
		throws java.lang.IllegalArgumentException
	{
		// Tags are compared with equals, so epUrgent sets Integer 2, but a differently cased tag
		// throws below.
		for (int i=0;i<tags.length;i++)
			if (text.equals(tags[i])){
				setValue(new Integer(values[i]));
				return;
			}
		throw new java.lang.IllegalArgumentException("bad property value");
	}
}
