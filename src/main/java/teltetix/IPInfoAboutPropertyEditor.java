/*
 * Runs zh's machine key check for IPInfo, ignoring any exception it throws.
 */
package teltetix;

import GarvoVia.zh;

public class IPInfoAboutPropertyEditor extends AboutPropertyEditor {
  protected void validate(int[] k, String[] p) {
    try {
      zh.checkMachineKey(15, IPInfo.class, k, p, false);
    }
    catch (Exception ex) { }
  }
}
