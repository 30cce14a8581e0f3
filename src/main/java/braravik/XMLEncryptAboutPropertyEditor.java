/*
 * Fills the editor's values and texts from the machine-key lookup, ignoring failures.
 */
package braravik;

import ZalvaRo.qp;

public class XMLEncryptAboutPropertyEditor extends AboutPropertyEditor {
	protected void a(int[] values, String[] texts) {
		try {
			qp.checkMachineKey(46, XMLEncrypt.class, values, texts, false);
		} catch (Exception e) { }
	}
}
