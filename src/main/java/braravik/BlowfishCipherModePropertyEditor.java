/*
 * Lets a property sheet show and choose cipherMode by constant name. tags and values are parallel
 * arrays, so index i pairs a name with its Blowfish code.
 */
package braravik;

import java.beans.PropertyEditorSupport;

/** 
 * A custom property editor used to provide design time property editing for 
 * the Blowfish component.
 */
public class BlowfishCipherModePropertyEditor extends PropertyEditorSupport {

	// FIELDS
	private static String[] tags = {
		"cmCBC",
		"cmECB",
		"cmOFB",
		"cmCFB",
		"cmCTS",
		"cm8OFB",
		"cm8CFB"
	};

	private static int[] values = {
		Blowfish.cmCBC,
		Blowfish.cmECB,
		Blowfish.cmOFB,
		Blowfish.cmCFB,
		Blowfish.cmCTS,
		Blowfish.cm8OFB,
		Blowfish.cm8CFB
	};

	// NO-ARG CONSTRUCTOR
	public BlowfishCipherModePropertyEditor() {
		super();
	}

	// PUBLIC METHODS
	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		// Emits the bare integer code, e.g. "5" for cm8OFB.
		return getValue().toString();
	}


	public String getAsText() {
		// The value must be an Integer; a code missing from values, such as 6, displays as an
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
	 * Matching is exact and case-sensitive: "cmcbc" throws IllegalArgumentException.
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
