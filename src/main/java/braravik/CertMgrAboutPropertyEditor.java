package braravik;

import ZalvaRo.qp;

/**
  A property editor that displays information about the product.
 */
public class CertMgrAboutPropertyEditor extends AboutPropertyEditor {


  protected void a(int[] moduleIDs, String[] licenses) {
    try {
      // This fills moduleIDs and licenses in place. Any exception is ignored, so the editor still
      // shows.
      qp.checkMachineKey(57, CertMgr.class, moduleIDs, licenses, false);
    } catch (Exception e) {
    }
  }

}
