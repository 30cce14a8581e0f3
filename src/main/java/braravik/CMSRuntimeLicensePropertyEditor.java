/*
 * RuntimeLicense editor that refreshes its value from qp.checkMachineKey each time text is
 * requested, keeping the old value if that lookup throws.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class CMSRuntimeLicensePropertyEditor extends ku {	
    
	private void checkLicense() {
		try {
			int[] checkResult = new int[1];
			String license = qp.checkMachineKey(87, CMS.class, checkResult);
			setValue(license);
		} catch (Exception e) { }
	}
	
	public String getAsText() {
		checkLicense();

		return super.getAsText();
	}
}
