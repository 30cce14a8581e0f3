/*
 * Edits the SSLStartMode integer as one of four tag names, keeping tags[i] and values[i]
 * index-aligned so that each lookup is a linear scan.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class TCPServerSSLStartModePropertyEditor extends PropertyEditorSupport
{
	private static String [] tags = {"sslAutomatic","sslImplicit","sslExplicit","sslNone"};
	private static int [] values = {0,1,2,3};

	public TCPServerSSLStartModePropertyEditor ()
	{
		super();
	}

	public String [] getTags()
	{
		return tags;
	}

	public String getJavaInitializationString()
	{
		// Emits the bare number as the Java source a builder writes to restore the value, for
		// example "3" for sslNone.
		return (getValue()).toString();
	}

	public String getAsText()
	{
		// A null value fails here on unboxing, and any integer other than 0 to 3 renders as an
		// empty string.
		int val = ((Integer)getValue()).intValue();
		for (int i = 0; i < values.length; i++)
		if (val == values[i]) return tags[i];
		return "";
	}

	public void setAsText(String value) throws IllegalArgumentException
	{
		for (int i = 0; i < tags.length; i++)
		{
			// A null argument throws NullPointerException at this equals call rather than the
			// IllegalArgumentException below.
			if (value.equals(tags[i]))
			{
				setValue(new Integer(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}
}
