/*
 * Implements the inherited a hook by passing its arrays to qp.checkMachineKey for EzCrypt,
 * discarding any exception.
 */
package braravik;

import ZalvaRo.qp;

public class EzCryptAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] runtimeLicense, String[] targetPackage) {
    try {
      qp.checkMachineKey(
          25,
          EzCrypt.class, runtimeLicense, targetPackage, false
      );
    } catch (Exception ex) {
    }
  }
}
