/*
 * Property editor that maps SSL provider codes 0, 1 and 2 to the tags sslpAutomatic, sslpPlatform
 * and sslpInternal for bean tools.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class S3SSLProviderPropertyEditor extends PropertyEditorSupport
{
	private static String[] tags = {"sslpAutomatic", "sslpPlatform", "sslpInternal"};
	private static int[] values = {0, 1, 2};

	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		return getValue().toString();
	}
	
	public String getAsText() {
		// The value must be an Integer or the cast throws; a code with no tag yields an empty
		// string.
		int val = ((Integer) getValue()).intValue();
		for (int i = 0; i < values.length; ++i)
			if (val == values[i])
				return (String) tags[i];
 
		return "";
	}

	public void setAsText(String tag) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; ++i) 
			if (tag.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}

		throw new IllegalArgumentException("bad property value");
	}
}
