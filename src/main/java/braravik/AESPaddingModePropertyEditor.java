/*
 * Shows an integer padding mode as one of five constant names in a bean property editor, and
 * parses such a name back. The arrays tags and values are parallel, so the name and the constant
 * that share an index belong together.
 */
package braravik;

import java.beans.PropertyEditorSupport;

/**
 * Maps padding mode numbers to their constant names for bean editors.
 */
public class AESPaddingModePropertyEditor extends PropertyEditorSupport {
	private static String[] tags = { "pmPKCS7", "pmZeros", "pmNone", "pmANSIX923", "pmISO10126" };
	private static int[] values = { AES.pmPKCS7, AES.pmZeros, AES.pmNone, AES.pmANSIX923, AES.pmISO10126 };

	@Override
	public String[] getTags() {
		return tags;
	}

	@Override
	public String getJavaInitializationString() {
		return getValue().toString();
	}

	@Override
	public String getAsText() {
		// The value must be an Integer. A number that is not in values gives an empty string
		// instead of an error.
		int value = ((Integer) (getValue())).intValue();
		for (int i = 0; i < values.length; i++) {
			if (value == values[i]) {
				return tags[i];
			}
		}
		return "";
	}

	@Override
	public void setAsText(String s) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++) {
			// The match is exact and case-sensitive. An unknown name throws below and leaves the
			// current value unchanged.
			if (s.equals(tags[i])) {
				setValue(Integer.valueOf(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}
}
