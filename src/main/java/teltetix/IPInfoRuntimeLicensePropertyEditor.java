/*
 * Before rendering text, loads zh's machine key for IPInfo; lookup failures keep the old value.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class IPInfoRuntimeLicensePropertyEditor extends sg {

  public String getAsText() {
    try { setValue(zh.checkMachineKey(15, IPInfo.class, new int[1])); }
    catch (Exception ex) { }
    return super.getAsText();
  }
}
