/*
 * Passes the caller's license arrays to a machine-key check for XML and ignores any exception.
 */
package teltetix;

import GarvoVia.zh;

public class XMLAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] runtimeLicensed, String[] licenseInfo) {
    try {
      zh.checkMachineKey(82, XML.class, runtimeLicensed, licenseInfo, false);
    }
    catch (Exception ex) { }
  }
  
}
