/*
 * Property editor for About that runs a ChaCha machine-key check and ignores any failure.
 */
package braravik;

import ZalvaRo.qp;

public class ChaChaAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] code, String[] environment) {
    try {
      qp.checkMachineKey(81, ChaCha.class, code, environment, false);
    }
    catch (Exception exc) {}
  }
}
