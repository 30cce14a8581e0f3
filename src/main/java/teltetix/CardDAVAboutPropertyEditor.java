/*
 * About-box property editor for CardDAV whose checkLicense passes the keys and aliases to
 * zh.checkMachineKey and catches anything it throws.
 */
package teltetix;

import GarvoVia.zh;

public class CardDAVAboutPropertyEditor extends AboutPropertyEditor {
  protected void checkLicense(int[] keys, String[] aliases) {
    try {
      zh.checkMachineKey(99, CardDAV.class, keys, aliases, false);
    } catch (Exception e) {
    }
  }

}
