/*
 * Supplies the MX About editor with a machine-key check whose failures are ignored.
 */
package teltetix;

import GarvoVia.zh;

public class MXAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] err_bp, String[] share_bp2) {
    try {
      zh.checkMachineKey(29, MX.class, err_bp, share_bp2, false);
    }
    catch (Exception ex) { }
  }
}
