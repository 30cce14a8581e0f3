/*
 * Reloads the value from checkMachineKey before each text read; if that fails, the previous value
 * is shown.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class NetClockRuntimeLicensePropertyEditor extends sg {  
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(43, NetClock.class, new int[1]));  
    }
    catch (Exception e) {}
    return super.getAsText();
  }
}
