/*
 * Overrides hook a to pass the offending component arrays to zh.checkMachineKey, ignoring any
 * exception it throws.
 */
package teltetix;

import GarvoVia.zh;

public class TCPServerAboutPropertyEditor extends AboutPropertyEditor {
    @Override
    protected void a(int[] offendingComponentCodes, String[] offendingAboutTexts) {
        try {
            zh.checkMachineKey(12, TCPServer.class, offendingComponentCodes, offendingAboutTexts, false);
        } catch (Exception e) {
        }
    }
}
