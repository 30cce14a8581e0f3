/*
 * Lets bean tools show and choose the AES cipher mode by name, translating between a tag and its
 * int value by shared index.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class AESCipherModePropertyEditor extends PropertyEditorSupport {
	/**
	 * tags[i] names values[i], so both arrays must keep the same length and order, matching AES's
	 * acm constants.
	 */
	private static String[] tags = { "acmCBC", "acmECB", "acmOFB", "acmCFB", "acmCTS", "acm8OFB", "acmGCM", "acm8CFB", "acmCTR", "acmXTS" };
	private static int[] values = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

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
		int value = ((Integer) (getValue())).intValue();
		for (int i = 0; i < values.length; i++) {
			if (value == values[i]) {
				return tags[i];
			}
		}
		// An int with no tag shows as empty text, while an unknown name below throws.
		return "";
	}

	@Override
	public void setAsText(String s) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++) {
			if (s.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}
}
