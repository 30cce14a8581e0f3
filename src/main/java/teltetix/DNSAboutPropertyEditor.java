/*
 * Supplies the About editor's key check hook for DNS, ignoring any exception from the machine key
 * lookup.
 */
package teltetix;

import GarvoVia.zh;

public class DNSAboutPropertyEditor extends AboutPropertyEditor {

	protected void a(int[] keysToCheck, String[] extKeysToCheck) {
		try {
			zh.checkMachineKey(58, DNS.class, keysToCheck, extKeysToCheck, false);
		}
		catch (Exception e) {
		}
	}
	
}
