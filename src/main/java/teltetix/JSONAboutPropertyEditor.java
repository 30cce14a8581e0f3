/*
 * Passes the About editor's codes and texts arrays to zh.checkMachineKey, ignoring any exception.
 */
package teltetix;

import GarvoVia.zh;

public class JSONAboutPropertyEditor extends AboutPropertyEditor {
	protected void a(int[] codes, String[] texts){try{zh.checkMachineKey(68,JSON.class, codes, texts, false);} catch (Exception e) {};}
}
