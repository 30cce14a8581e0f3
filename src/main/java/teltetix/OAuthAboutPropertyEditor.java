/*
 * Passes the About editor's arrays to zh.checkMachineKey for OAuth and discards any exception, so
 * callers never see an error.
 */
package teltetix;

import GarvoVia.zh;

/**
 * PropertyEditor for About.
 */
public class OAuthAboutPropertyEditor extends AboutPropertyEditor {

	protected void a(int[] rtArray, String[] infoArray) {
		try {
			zh.checkMachineKey(75, OAuth.class, rtArray, infoArray, false);
		} catch (Exception ex) {
		}
	}
}
