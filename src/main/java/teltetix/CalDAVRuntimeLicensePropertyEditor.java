/*
 * Before showing the license text, refreshes the edited value from the license manager's
 * machine-key check and ignores any failure.
 */
package teltetix;

import GarvoVia.LicensePropertyEditor;
import GarvoVia.LicenseManager;

public class CalDAVRuntimeLicensePropertyEditor extends LicensePropertyEditor {

  public String getAsText() {
    try {
      setValue(LicenseManager.checkMachineKey(98, CalDAV.class, new int[1]));
    } catch (Exception e) {}

    return super.getAsText();
  }
}
