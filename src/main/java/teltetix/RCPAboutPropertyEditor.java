/*
 * Gives the About editor its checkLicense hook by calling zh.checkMachineKey for RCP and
 * discarding any exception.
 */
package teltetix;

import GarvoVia.zh;

public class RCPAboutPropertyEditor extends AboutPropertyEditor {
  protected void checkLicense(int[] keys, String[] aliases) {
    try {
       zh.checkMachineKey(45, RCP.class, keys, aliases, false);
    } catch (Exception e) {
    }    
  }
 
}
