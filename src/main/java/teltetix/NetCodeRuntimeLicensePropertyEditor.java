/*
 * Before rendering its text, refreshes the editor's value from zh.checkMachineKey for NetCode, and
 * keeps the previous value if that call throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

/**
 * PropertyEditor for RuntimeLicense.
 */
public class NetCodeRuntimeLicensePropertyEditor extends sg {

	public String getAsText() {
		try {
			setValue(zh.checkMachineKey(14, NetCode.class, new int[1]));
		} catch (Exception ex) {
		}
		
		return super.getAsText();
	}
	
}
