/*
 * Overrides a from AboutPropertyEditor so that its two arrays are passed, along with false, to
 * qp.checkMachineKey for Salsa20; any exception is discarded.
 */
package braravik;

import ZalvaRo.qp;

public class Salsa20AboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] v, String[] w) {
    try {
      qp.checkMachineKey(85, Salsa20.class, v, w, false);
    } catch (Exception e) {
    }
  }
}
