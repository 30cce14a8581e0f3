/*
 * Hands the key data and hex table to zh.checkMachineKey together with SOAP.class, discarding any
 * exception.
 */
package teltetix;

import GarvoVia.zh;

public class SOAPAboutPropertyEditor extends AboutPropertyEditor {

	protected void a(int[] aProductKeyData, String[] aHexTable) {
      try { zh.checkMachineKey(55, SOAP.class, aProductKeyData, aHexTable, false); } catch (Exception e) { }
	}

}
