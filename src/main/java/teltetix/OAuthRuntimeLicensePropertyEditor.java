/*
 * Before rendering its text, refreshes the editor's value from zh.checkMachineKey for OAuth, and
 * keeps the previous value if that call throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

/**
 * PropertyEditor for RuntimeLicense.
 */
public class OAuthRuntimeLicensePropertyEditor extends sg {

	public String getAsText() {
		try {
			setValue(zh.checkMachineKey(75, OAuth.class, new int[1]));
		} catch (Exception ex) {
		}
		
		return super.getAsText();
	}
	
}
