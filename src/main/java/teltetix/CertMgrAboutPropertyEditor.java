package teltetix;

import GarvoVia.zh;

/*
 * Property Editor class for the About property.
 */
public class CertMgrAboutPropertyEditor extends AboutPropertyEditor {
  /**
   * Fills in the version and license info used by the about dialog.
   */
  @Override
  protected void a(int[] majorVersion, String[] license) {
    try {
      // Failures are ignored, so the arrays keep whatever values they had on entry.
      zh.checkMachineKey(57, CertMgr.class, majorVersion, license, false);
    } catch (Exception ex) {
      ;
    }
  }

}
