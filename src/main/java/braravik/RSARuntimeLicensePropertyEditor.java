/*
 * Before returning text, sets the editor value from qp.checkMachineKey, silently ignoring any
 * exception, then returns ku's getAsText.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

/**
 * Property editor for runtime licensing.
 **/
public class RSARuntimeLicensePropertyEditor extends ku {

  public String getAsText() {
    try {
      setValue(qp.checkMachineKey(17, RSA.class, new int[1]));

    }catch (Exception e) {}
    return super.getAsText();
  }

}
