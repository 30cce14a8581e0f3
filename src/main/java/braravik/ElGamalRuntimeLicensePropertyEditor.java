/*
 * Shows the machine key that qp reports for ElGamal as the editor text, ignoring lookup failures.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class ElGamalRuntimeLicensePropertyEditor extends ku {

  public String getAsText() {
    try {
      setValue(qp.checkMachineKey(43,ElGamal.class,new int[1]));

    } catch (Exception ex) {
      // ignore exceptions
    }

    return super.getAsText();
  }


}
