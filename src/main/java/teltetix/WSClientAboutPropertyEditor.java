/*
 * Property editor whose license check looks up the machine key and ignores any exception it
 * raises.
 */
package teltetix;

import GarvoVia.LicenseManager;

public class WSClientAboutPropertyEditor extends AboutPropertyEditor {
	@Override
	protected void checkLicense(int[] status, String[] messages) {
		try {
			LicenseManager.checkMachineKey(20, WSClient.class, status, messages, false);
		} catch (Exception e) { }
	}
}
