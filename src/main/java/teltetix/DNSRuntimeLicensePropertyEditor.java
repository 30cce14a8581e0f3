/*
 * Shows the machine-derived runtime key, refreshed on each read, with lookup failures ignored.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class DNSRuntimeLicensePropertyEditor extends sg {

  public String getAsText() {
    try {
      // The value is refreshed before display on every read. When the lookup throws, the previous
      // value is kept.
      setValue(zh.checkMachineKey(58, DNS.class, new int[1]));
    }
    catch(Exception e) {}
  
    return super.getAsText();
  }
  
}
