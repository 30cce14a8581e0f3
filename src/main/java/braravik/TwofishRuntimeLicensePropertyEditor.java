/*
 * Refreshes the license editor's value from the machine-key check whenever its text is read.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class TwofishRuntimeLicensePropertyEditor extends ku {
	public String getAsText() {

		try {
			setValue(qp.checkMachineKey(31, Twofish.class, new int[1]));
		}
		catch (Exception e) {
		}
		return super.getAsText();
	}
}
