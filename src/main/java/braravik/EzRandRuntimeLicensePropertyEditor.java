/*
 * Refreshes the editor value from qp.checkMachineKey for EzRand before showing text; a failing
 * call leaves the old value.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class EzRandRuntimeLicensePropertyEditor extends ku {

    @Override
    public String getAsText() {
        try {
            setValue(qp.checkMachineKey(27, EzRand.class, new int[1]));
        } catch (Exception ex) {
        }
        return super.getAsText();
    }
}
