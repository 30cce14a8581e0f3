/*
 * Lets a builder tool edit importance as one of four tags, each mapped to the int at the same
 * index in values.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FileMailerImportancePropertyEditor
    extends PropertyEditorSupport
{
    private static String[] tags = {"miUnspecified","miHigh","miNormal","miLow"};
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
		// The value must be an Integer. 2 reads as miNormal, and a number not in values reads as
		// an empty string.
		int lvalue = ((Integer)getValue()).intValue();
		for (int i=0;i<values.length;i++)
			if (lvalue==values[i])
				return tags[i];
		return "";
	}
	public void setAsText(String text)
		throws java.lang.IllegalArgumentException
	{
		for (int i=0;i<tags.length;i++)
			if (text.equals(tags[i])){
				setValue(new Integer(values[i]));
				return;
			}
		// Only an exact, case-sensitive tag match sets a value, for example miLow gives 3. Any
		// other text ends here.
		throw new java.lang.IllegalArgumentException("bad property value");
	}
}
