/*
 * Feeds the About property editor the machine-key details checked for Twofish.
 */
package braravik;

import ZalvaRo.qp;

public class TwofishAboutPropertyEditor extends AboutPropertyEditor {
	protected void a(int[] cfg, String[] devkey) {

		try {
			qp.checkMachineKey(31, Twofish.class, cfg, devkey, false);
		}
		catch (Exception e) {
		}

	}
}
