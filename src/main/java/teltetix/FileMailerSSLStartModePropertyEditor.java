/*
 * Translates between the four SSL start mode tags and the ints 0 to 3 at matching indexes, for
 * editing in a builder tool.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FileMailerSSLStartModePropertyEditor
    extends PropertyEditorSupport
{
    private static String[] tags = {"sslAutomatic","sslImplicit","sslExplicit","sslNone"};
    private static int[] values = {0, 1, 2, 3};

	public String[] getTags()
	{
		return tags;
	}
	/**
	 * Yields the number itself as Java source, for example 3 for sslNone, so generated code holds
	 * an int literal.
	 */
	public String getJavaInitializationString()
	{
		return getValue().toString();
	}
	public String getAsText()
	{
		int lvalue = ((Integer)getValue()).intValue();
		for (int i=0;i<values.length;i++)
			if (lvalue==values[i])
				return tags[i];
		return "";
	}
	public void setAsText(String text)
		throws java.lang.IllegalArgumentException
	{
		// A tag must match exactly. sslExplicit sets Integer 2, and anything else falls through to
		// the exception.
		for (int i=0;i<tags.length;i++)
			if (text.equals(tags[i])){
				setValue(new Integer(values[i]));
				return;
			}
		throw new java.lang.IllegalArgumentException("bad property value");
	}
}
