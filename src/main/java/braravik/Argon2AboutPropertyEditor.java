/*
 * Runs the machine key check for Argon2 when asked, ignoring any exception.
 */
package braravik;

import ZalvaRo.qp;

public class Argon2AboutPropertyEditor extends braravik.AboutPropertyEditor {
  protected void a(int[] errlogged, String[] runtimeLicense) {
    try {
      qp.checkMachineKey(88, braravik.Argon2.class, errlogged, runtimeLicense, false);
    } catch (Exception ex) { } 
  }

}
