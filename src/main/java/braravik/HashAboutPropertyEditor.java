/*
 * Hands the about editor's keyInfo and infoStrings to qp.checkMachineKey for Hash; any exception
 * it throws is swallowed.
 */
package braravik;

import ZalvaRo.qp;

public class HashAboutPropertyEditor extends AboutPropertyEditor {

    @Override
    protected void a(int[] keyInfo, String[] infoStrings) {
        try {
            qp.checkMachineKey(18, Hash.class, keyInfo, infoStrings, false);
        } catch (Exception ex) {
        }
    }
}
