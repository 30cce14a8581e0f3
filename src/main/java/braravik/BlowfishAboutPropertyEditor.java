/*
 * Supplies the About editor's codes and texts from qp.checkMachineKey, ignoring any exception it
 * throws.
 */
package braravik;

import ZalvaRo.qp;

public class BlowfishAboutPropertyEditor extends AboutPropertyEditor {

	protected void a(int[] codes, String[] texts) {
		try {
			qp.checkMachineKey(35, Blowfish.class, codes, texts, false);
    } catch (Exception ex) {
    }
  }

}
