package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

/**
 * Editor that shows the runtime license string for AES.
 */
public class AESRuntimeLicensePropertyEditor extends ku {

  public String getAsText() {
    try {
      // Any failure of the check is ignored, so the previously set value is shown.
      setValue(qp.checkMachineKey(0x21, AES.class, new int[1]));
    }
    catch(Exception e) {}
    return super.getAsText();
  }
}
