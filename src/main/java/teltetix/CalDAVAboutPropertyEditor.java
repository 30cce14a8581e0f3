/*
 * About-box property editor for CalDAV whose checkLicense passes the keys and aliases to
 * zh.checkMachineKey and catches anything it throws.
 */
package teltetix;

import GarvoVia.zh;

public class CalDAVAboutPropertyEditor extends AboutPropertyEditor {
  protected void checkLicense(int[] keys, String[] aliases) {
    try {
      zh.checkMachineKey(98, CalDAV.class, keys, aliases, false);
    } catch (Exception e) {
    }
  }

}
