/*
 * Hands the key data and hex table to zh.checkMachineKey together with SMTP.class, discarding any
 * exception.
 */
package teltetix;

import GarvoVia.zh;

public class SMTPAboutPropertyEditor extends AboutPropertyEditor {

	protected void a(int[] aProductKeyData, String[] aHexTable) {
      try { zh.checkMachineKey(23, SMTP.class, aProductKeyData, aHexTable, false); } catch (Exception e) { }
	}

}
