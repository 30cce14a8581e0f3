/*
 * Offers the three SSL provider tags to builder tools and converts between each tag and the int at
 * the same index of values.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FileMailerSSLProviderPropertyEditor
    extends PropertyEditorSupport
{
    private static String[] tags = {"sslpAutomatic","sslpPlatform","sslpInternal"};
    private static int[] values = {0, 1, 2};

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
		// The value must be an Integer. 1 reads as sslpPlatform, and 3 or any other unlisted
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
		// sslpInternal sets Integer 2. Text that matches no tag exactly throws
		// IllegalArgumentException.
		for (int i=0;i<tags.length;i++)
			if (text.equals(tags[i])){
				setValue(new Integer(values[i]));
				return;
			}
		throw new java.lang.IllegalArgumentException("bad property value");
	}
}
