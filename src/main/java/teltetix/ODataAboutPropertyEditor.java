/*
 * Passes the About editor's arrays to zh.checkMachineKey for OData and discards any exception, so
 * callers never see an error.
 */
package teltetix;

import GarvoVia.zh;

/**
 * PropertyEditor for About.
 */
public class ODataAboutPropertyEditor extends AboutPropertyEditor {

	protected void a(int[] rtArray, String[] infoArray) {
		try {
			zh.checkMachineKey(81, OData.class, rtArray, infoArray, false);
		} catch (Exception ex) {
		}
	}
}
