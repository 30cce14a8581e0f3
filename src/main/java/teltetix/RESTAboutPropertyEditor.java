/*
 * Gives the About editor its checkLicense hook by calling zh.checkMachineKey with 34 and REST,
 * swallowing any exception.
 */
package teltetix;

import GarvoVia.zh;

public class RESTAboutPropertyEditor extends AboutPropertyEditor {
  protected void checkLicense(int[] keys, String[] aliases) {
    try {
       zh.checkMachineKey(34, REST.class, keys, aliases, false);
    } catch (Exception e) {
    }    
  }
 
}
