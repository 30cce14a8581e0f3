/*
 * Lets a bean builder show and enter the cipher mode by constant name, mapping names to values
 * through a shared array index.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class TwofishCipherModePropertyEditor extends PropertyEditorSupport {
	private static String[] names = { "cmCBC", "cmECB", "cmOFB", "cmCFB", "cmCTS", "cm8OFB", "cm8CFB", };
	/**
	 * Value 6 is absent, so getAsText returns an empty string for 6 or any unlisted int.
	 */
	private static int[] values = { 0, 1, 2, 3, 4, 5, 7, };
        public String[] getTags() {
		return names;
	}
	public String getJavaInitializationString() {
		return getValue().toString();
	}
	public String getAsText() {
		int cmValue = ((Integer)getValue()).intValue(); 
		for (int i=0; i<values.length; i++) {
			if (cmValue == values[i])
				return names[i];
		}
		return "";
	}
	public void setAsText(String String) throws IllegalArgumentException {
		for (int i=0; i<names.length; i++) {
			if (String.equals(names[i])) {
				setValue(new Integer(values[i]));
				return;
				}
		}
		// Matching is exact and case-sensitive, so "cmcbc" lands here.
		throw new IllegalArgumentException("bad property value");
	}
}
