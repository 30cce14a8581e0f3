/*
 * Before returning the inherited text, getAsText tries to reset the value from qp.checkMachineKey
 * and silently ignores any exception.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class ECCRuntimeLicensePropertyEditor extends ku {
   public String getAsText() {
      try {
         setValue(qp.checkMachineKey(15, ECC.class, new int[1]));
      } catch (Exception e) { };
      return super.getAsText();
   }

}
