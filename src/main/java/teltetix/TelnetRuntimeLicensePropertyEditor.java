/*
 * Refreshes the editor value from zh.checkMachineKey for Telnet before producing text; exceptions
 * keep the prior value.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class TelnetRuntimeLicensePropertyEditor extends sg {
  
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(19, Telnet.class, new int[1]));
    } catch (Exception e) { }
    
    return super.getAsText();
  }
}
