/*
 * Edits the SSLProvider integer as one of three tag names, mapping tags[i] to values[i] in both
 * directions through index-aligned arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class TCPServerSSLProviderPropertyEditor extends PropertyEditorSupport
{
	private static String [] tags = {"sslpAutomatic","sslpPlatform","sslpInternal"};
	private static int [] values = {0,1,2};

	public TCPServerSSLProviderPropertyEditor ()
	{
		super();
	}

	public String [] getTags()
	{
		return tags;
	}

	public String getJavaInitializationString()
	{
		return (getValue()).toString();
	}

	public String getAsText()
	{
		// A null value throws NullPointerException at this unboxing, and an integer outside 0 to 2
		// yields an empty string.
		int val = ((Integer)getValue()).intValue();
		for (int i = 0; i < values.length; i++)
		if (val == values[i]) return tags[i];
		return "";
	}

	public void setAsText(String value) throws IllegalArgumentException
	{
		for (int i = 0; i < tags.length; i++)
		{
			// Matching is exact and case-sensitive: "sslpInternal" stores 2, while "SSLPINTERNAL"
			// falls through to the exception.
			if (value.equals(tags[i]))
			{
				setValue(new Integer(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}
}
