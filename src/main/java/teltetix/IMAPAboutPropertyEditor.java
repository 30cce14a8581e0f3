/*
 * Passes IMAP.class and the caller's arrays to zh.checkMachineKey, ignoring any exception.
 */
package teltetix;

import GarvoVia.zh;

public class IMAPAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] ret, String[] carray) {
      try {
        zh.checkMachineKey(31, IMAP.class, ret, carray, false);
      }
      catch (Exception ex) {}
  }

}
