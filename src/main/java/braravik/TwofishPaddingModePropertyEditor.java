/*
 * Lets a bean builder show and enter the padding mode by constant name, mapping names to values
 * through a shared array index.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class TwofishPaddingModePropertyEditor extends PropertyEditorSupport {
	private static String[] names = { "pmPKCS7", "pmZeros", "pmNone", "pmANSIX923", "pmISO10126", };
	private static int[] values = { 0, 1, 2, 3, 4, };
        public String[] getTags() {
		return names;
	}
	public String getJavaInitializationString() {
		return getValue().toString();
	}
	public String getAsText() {
		int pmValue = ((Integer)getValue()).intValue(); 
		for (int i=0; i<values.length; i++) {
			if (pmValue == values[i])
				return names[i];
		}
		// An unlisted value, such as 5, yields an empty string.
		return "";
	}
	public void setAsText(String String) throws IllegalArgumentException {
		for (int i=0; i<names.length; i++) {
			if (String.equals(names[i])) {
				setValue(new Integer(values[i]));
				return;
				}
		}
		// Matching is exact and case-sensitive, so "pmzeros" lands here.
		throw new IllegalArgumentException("bad property value");
	}
}
