/*
 * The a method passes the caller's code and param arrays, with RSS.class, to zh.checkMachineKey
 * and discards any exception it throws.
 */
package teltetix;

import GarvoVia.zh;

public class RSSAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] code, String[] param) {
    try {
      zh.checkMachineKey(59, RSS.class, code, param, false);    
    } catch (Exception ignored) {
    }
  }
  
}
