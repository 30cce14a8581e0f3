/*
 * Fills the About editor's runtime key buffer from qp's machine-key check for ElGamal, ignoring
 * any failure.
 */
package braravik;

import ZalvaRo.qp;

public class ElGamalAboutPropertyEditor extends AboutPropertyEditor {


  protected void a(int[] runtimeKeyBuffer, String[] runtimeKeyIndexRef) {
    try {
      qp.checkMachineKey(43,ElGamal.class,
        runtimeKeyBuffer,runtimeKeyIndexRef,
        false);
    } catch (Exception ex) {
      // ignore exceptions
    }
  }
  
}
