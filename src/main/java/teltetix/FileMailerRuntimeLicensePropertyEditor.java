/*
 * Each time the text is read, refreshes the editor's value from zh.checkMachineKey for FileMailer,
 * ignoring any exception from that call, then returns the inherited sg text.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class FileMailerRuntimeLicensePropertyEditor extends sg {
	public String getAsText() {
		try {
			setValue(zh.checkMachineKey(41, FileMailer.class, new int[1]));
		} catch (Exception err) {}
		return super.getAsText();
	}
}
