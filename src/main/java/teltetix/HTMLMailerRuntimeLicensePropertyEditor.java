/*
 * Before returning the superclass's text, getAsText replaces the edited value with the result of
 * zh.checkMachineKey for HTMLMailer. It ignores any exception, so in that case the prior value is
 * kept.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class HTMLMailerRuntimeLicensePropertyEditor extends sg {

	public HTMLMailerRuntimeLicensePropertyEditor() {

	}

    public String getAsText() {
		int runtimeKeys[] = new int[1];
		try {
			setValue(zh.checkMachineKey(42, HTMLMailer.class, runtimeKeys));
		}
		catch(Exception e) {
			
		}
        return super.getAsText();
    }
}
