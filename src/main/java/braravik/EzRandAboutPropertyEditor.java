/*
 * Hands the about editor's keyInfo and infoStrings to qp.checkMachineKey for EzRand; any exception
 * it throws is swallowed.
 */
package braravik;

import ZalvaRo.qp;

public class EzRandAboutPropertyEditor extends AboutPropertyEditor {

    @Override
    protected void a(int[] keyInfo, String[] infoStrings) {
        try {
            qp.checkMachineKey(27, EzRand.class, keyInfo, infoStrings, false);
        } catch (Exception ex) {
        }
    }
}
