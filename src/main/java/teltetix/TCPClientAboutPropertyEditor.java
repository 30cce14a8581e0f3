/*
 * Hands the About editor's key arrays to zh.checkMachineKey for TCPClient, swallowing any
 * exception.
 */
package teltetix;

import GarvoVia.zh;

public class TCPClientAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] runtimeKey, String[] licenseKey) {
    try {
      zh.checkMachineKey(11, TCPClient.class, runtimeKey, licenseKey, false);
    } catch (Exception exc) { }
  }
}
