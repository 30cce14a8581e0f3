/*
 * Passes the editor's codes and values arrays to zh.checkMachineKey for HTMLMailer, ignoring any
 * exception.
 */
package teltetix;

import GarvoVia.zh;

public class HTMLMailerAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] codes, String[] values) {
    try {
      zh.checkMachineKey(42, HTMLMailer.class, codes, values, false);
    } catch (Exception e) {}
  }
}
