/*
 * Fills AboutPropertyEditor's hook a with the ECC machine-key check, ignoring any exception.
 */
package braravik;

import ZalvaRo.qp;

public class ECCAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] l, String[] s) {
    try {
      qp.checkMachineKey(15, ECC.class, l, s, false);
    } catch(Exception e) {

    }
  }

}
