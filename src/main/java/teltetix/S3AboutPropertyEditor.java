/*
 * Overrides the license check to run a machine key check for S3, discarding any exception it
 * throws.
 */
package teltetix;

import GarvoVia.zh;

public class S3AboutPropertyEditor extends AboutPropertyEditor {
  protected void checkLicense(int[] keys, String[] aliases) {
    try {
      zh.checkMachineKey(96, S3.class, keys, aliases, false);
    } catch (Exception e) {
    }
  }

}
