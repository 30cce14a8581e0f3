/*
 * Hands the codes and texts arrays to a machine-key check for POP, ignoring any exception.
 */
package teltetix;

import GarvoVia.zh;

public class POPAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] codes, String[] texts) {
    try {
      zh.checkMachineKey(24, POP.class, codes, texts, false);
    } catch (Exception e) {
    }
  }
}
