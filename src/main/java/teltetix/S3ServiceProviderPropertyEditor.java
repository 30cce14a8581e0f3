/*
 * Property editor that maps service provider codes to spXxx tags for bean tools, converting in
 * both directions by searching the two parallel arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class S3ServiceProviderPropertyEditor extends PropertyEditorSupport
{
	private static String[] tags = {"spAmazonS3", "spDigitalOcean", "spGoogleStorage", "spWasabi", "spBackblazeB2", "spHuawei", "spAlibaba", "spIBM", "spOracle", "spLinode", "spCloudflareR2", "spSeagateLyveCloud", "spOortDSS", "spCustom"};
	/**
	 * Matched to tags by position; spCustom maps to 255, not 13, so codes are found by search
	 * rather than used as indexes.
	 */
	private static int[] values = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 255};

	public String[] getTags() {
		return tags;
	}

	/**
	 * Emits the number itself, for example "255" for spCustom.
	 */
	public String getJavaInitializationString() {
		return getValue().toString();
	}
	
	public String getAsText() {
		int val = ((Integer) getValue()).intValue();
		for (int i = 0; i < values.length; ++i)
			if (val == values[i])
				return (String) tags[i];
 
		return "";
	}

	/**
	 * Matching is exact and case-sensitive: "spWasabi" sets Integer 3, while an unknown tag
	 * throws.
	 */
	public void setAsText(String tag) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; ++i) 
			if (tag.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}

		throw new IllegalArgumentException("bad property value");
	}
}
