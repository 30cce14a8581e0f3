/*
 * RuntimeLicense editor whose getAsText first stores qp.checkMachineKey's result for PBKDF as the
 * value, ignoring exceptions.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class PBKDFRuntimeLicensePropertyEditor extends ku {
  public PBKDFRuntimeLicensePropertyEditor() {
    super();
  }

  public String getAsText() {
    try {
      setValue(qp.checkMachineKey(21, PBKDF.class, new int[1]));
    } catch (Exception e) {
       
    }
    return super.getAsText();
  }
}
