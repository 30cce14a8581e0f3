/*
 * Supplies the About editor's key details by passing keyInfo and keyText to zh.checkMachineKey for
 * MCast, ignoring failures.
 */
package teltetix;

import GarvoVia.zh;

public class MCastAboutPropertyEditor extends AboutPropertyEditor {
  @Override
  protected void a(int[] keyInfo, String[] keyText) {
    try { zh.checkMachineKey(26, MCast.class, keyInfo, keyText, false); } catch (Exception ec) { }
  }
}
