/*
 * Before rendering as text, stores zh.checkMachineKey's result for RCP as the value, ignoring
 * failures, then defers to sg.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class RCPRuntimeLicensePropertyEditor extends sg {
  public String getAsText() {
    try {
       setValue(zh.checkMachineKey(45, RCP.class, new int[1]));
    }
    catch(Exception e) {}

    return super.getAsText();
  }
}
