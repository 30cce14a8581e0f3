/*
 * Fills the about editor's license details by checking this machine's key against the FTP
 * component, ignoring any exception.
 */
package teltetix;

import GarvoVia.zh;

public class FTPAboutPropertyEditor extends AboutPropertyEditor {

  @Override
  protected void checkLicense(int[] avail, String[] packages) {
    try {
      zh.checkMachineKey(17, FTP.class, avail, packages, false);
    } catch (Exception e) {}
  }

}
