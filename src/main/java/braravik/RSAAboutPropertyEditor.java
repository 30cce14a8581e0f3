/*
 * Supplies RSA license details to AboutPropertyEditor by calling qp with the same 17 and RSA.class
 * used by RSA.
 */
package braravik;

import ZalvaRo.qp;

public class RSAAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] sz, String[] key) {
    try {
      qp.checkMachineKey(17, RSA.class, sz, key, false);
    } catch (Exception e) {
      // Exceptions are ignored, leaving sz and key as they were at that point.
      ;
    }
  }
}
