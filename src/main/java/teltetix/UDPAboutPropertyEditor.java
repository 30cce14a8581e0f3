/*
 * Implements the About editor's hook a by passing its arrays to zh.checkMachineKey for UDP,
 * discarding exceptions.
 */
package teltetix;

import GarvoVia.zh;

public class UDPAboutPropertyEditor extends AboutPropertyEditor {
    @Override
    protected void a(int[] params, String[] additional) {
        try {
            zh.checkMachineKey(13, UDP.class, params, additional, false);
        } catch (Exception e) {}
    }
}
