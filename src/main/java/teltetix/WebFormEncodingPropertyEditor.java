/*
 * Lets a bean tool show WebForm's integer encoding as one of three names and parse a name back.
 * tags and tagValues are parallel arrays, so index i in one pairs with index i in the other.
 */
package teltetix;

public class WebFormEncodingPropertyEditor extends java.beans.PropertyEditorSupport {
	public WebFormEncodingPropertyEditor() {
		super();
	}

	private static String[] tags = {
			"encURLEncoding",
			"encMultipartFormData",
			"encQueryString"
	};

	private static int[] tagValues = {
			0,
			1,
			2
	};

	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		// Produces the bare integer, for example "1" for encMultipartFormData.
		return getValue().toString();
	}

	public String getAsText() {
		// Any unmatched integer yields an empty string.
		int encoding = ((Integer) getValue()).intValue();

		for	(int i = 0; i < tagValues.length; i++) {
			if (encoding == tagValues[i]) return tags[i];
		}

		return "";
	}

	public void setAsText(String text) throws java.lang.IllegalArgumentException {
		// The match is exact and case-sensitive. Unknown text throws an exception and leaves the
		// value unchanged.
		for	(int i = 0; i < tags.length; i++) {
			if (text.equals(tags[i])) {
				setValue(new Integer(tagValues[i]));
				return;
			}
		}

		throw new java.lang.IllegalArgumentException("bad property value");
	}
}
