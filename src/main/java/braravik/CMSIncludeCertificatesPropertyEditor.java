/*
 * Shows includeCertificates as the names icsNone, icsSignerCerts and icsSignerCertsAndChain
 * instead of 0, 1 and 2, using two parallel arrays.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class CMSIncludeCertificatesPropertyEditor extends PropertyEditorSupport {

    
    /**
     * Indexed in step with values, so both arrays must change together.
     */
    private static String[] tags = {
		"icsNone",
        "icsSignerCerts",
        "icsSignerCertsAndChain",
    };

    
    private static int[] values = {
		0,
        1,
        2,
    };

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
		return getValue().toString();
    }

    public String getAsText() {
		// Value 2 yields icsSignerCertsAndChain; an unknown number such as 5 yields an empty
		// string.
		int i = ((Integer)getValue()).intValue();
		for (int j = 0; j < values.length; j++)
			if (i == values[j])
				return tags[j];
		return "";
    }

    public void setAsText(String s) throws IllegalArgumentException {
		for (int i = 0; i < tags.length; i++) {
			if (s.equals(tags[i])) {
				setValue( new Integer(values[i]) );
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
    }
}
