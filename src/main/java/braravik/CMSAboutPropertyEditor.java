/*
 * Fills the status and result arrays through qp.checkMachineKey for CMS, ignoring any exception.
 */
package braravik;

import ZalvaRo.qp;

public class CMSAboutPropertyEditor extends AboutPropertyEditor {
	protected void a(int[] checkStatus, String[] checkResult) {
		try {
			qp.checkMachineKey(87, CMS.class, checkStatus, checkResult, false);
		} catch (Exception e) { }
	}
}
