/*
 * Before each text display, replaces the editor value with the result of zh.checkMachineKey for
 * SMTP, ignoring any exception.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class SMTPRuntimeLicensePropertyEditor extends sg {

  public String getAsText() {
    try { setValue(zh.checkMachineKey(23, SMTP.class, new int[1])); } catch (Exception e) { }
    return super.getAsText();
	}
}
