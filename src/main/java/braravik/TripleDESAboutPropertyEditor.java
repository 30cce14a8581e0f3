/*
 * Override that runs a machine-key check for TripleDES with the given arrays and ignores any
 * exception.
 */
package braravik;

import ZalvaRo.LicenseChecker;

public class TripleDESAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] side, String[] components) {
    try {
      LicenseChecker.checkMachineKey(29, TripleDES.class, side, components, false);
    } catch (Exception e ) {
    }
  }
}
