/*
 * Supplies checkLicense for HTTP by passing the caller's keys and keyNames arrays to
 * zh.checkMachineKey and discarding any exception it throws.
 */
package teltetix;

import GarvoVia.zh;

public class HTTPAboutPropertyEditor extends AboutPropertyEditor {
	protected void checkLicense(int keys[], String keyNames[]) {
		try {
			zh.checkMachineKey(18, HTTP.class, keys, keyNames, false);
		}
		catch(Exception e) {
			
		}
	}

}
