package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

/**
 * Editor that shows the runtime license string for CertMgr.
 */
public class CertMgrRuntimeLicensePropertyEditor extends ku {

  public String getAsText() {
    try {
      // Any failure of the check is ignored, so the previously set value is shown.
      setValue(qp.checkMachineKey(57, CertMgr.class, new int[1]));
    }
    catch(Exception e) {}
    return super.getAsText();
  }
}
