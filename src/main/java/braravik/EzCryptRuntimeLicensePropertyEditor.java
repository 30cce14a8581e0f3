/*
 * Before returning text, sets the editor value from qp.checkMachineKey for EzCrypt, keeping the
 * old value if that call throws.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class EzCryptRuntimeLicensePropertyEditor extends ku {
  public String getAsText() {
    try {
      setValue(qp.checkMachineKey(
          25,
          EzCrypt.class, new int[1]
      ));
    } catch (Exception ex) {
    }

    return super.getAsText();
  }
}
