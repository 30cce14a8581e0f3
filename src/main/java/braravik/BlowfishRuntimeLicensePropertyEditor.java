/*
 * Before returning its text, stores the result of qp.checkMachineKey as the editor value, ignores
 * any exception, then defers to ku.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class BlowfishRuntimeLicensePropertyEditor extends ku {
    public String getAsText() {
			try {
				setValue(qp.checkMachineKey(35, Blowfish.class, new int[1]));
			} catch (Exception ex) {
      }
			return super.getAsText();
    }
}
