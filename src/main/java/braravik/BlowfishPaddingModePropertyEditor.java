/*
 * Lets a property sheet show and choose paddingMode by constant name. tags and values are parallel
 * arrays, so index i pairs a name with its Blowfish code.
 */
package braravik;

import java.beans.PropertyEditorSupport;

/** 
 * A custom property editor used to provide design time property editing for 
 * the Blowfish component.
 */
public class BlowfishPaddingModePropertyEditor extends PropertyEditorSupport {

	// FIELDS
	private static String[] tags = {
		"pmPKCS7",
		"pmZeros",
		"pmNone",
		"pmANSIX923",
		"pmISO10126"
	};

	private static int[] values = {
		Blowfish.pmPKCS7,
		Blowfish.pmZeros,
		Blowfish.pmNone,
		Blowfish.pmANSIX923,
		Blowfish.pmISO10126
	};

	// NO-ARG CONSTRUCTOR
	public BlowfishPaddingModePropertyEditor() {
		super();
	}

	// PUBLIC METHODS
	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		return getValue().toString();
	}


	public String getAsText() {
		// The value must be an Integer; a code missing from values, such as 5, displays as an
		// empty string.
		int val = ((Integer)getValue()).intValue();

		for (int i = 0; i < values.length; i++) {
			if (val == values[i]) {
				return tags[i];           
			}
		}
		return "";
	}

	/**
	 * Matching is exact and case-sensitive, and an unknown name throws IllegalArgumentException.
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++) {
			if (text.equals(tags[i])) {
				this.setValue(new Integer(values[i]));
				return;
			}
		}

		throw new IllegalArgumentException("bad property value");
	}

}
