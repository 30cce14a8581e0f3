/*
 * Before returning the inherited text, getAsText tries to set the value from zh.checkMachineKey,
 * ignoring any failure.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class WSClientRuntimeLicensePropertyEditor extends sg {
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(20, teltetix.WSClient.class, new int[] {0}));
    } catch (Exception e) { }
    return super.getAsText();
  }
}
