/*
 * Before rendering text, this editor loads the MX machine key as its value and ignores any lookup
 * failure.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class MXRuntimeLicensePropertyEditor extends sg {
  public MXRuntimeLicensePropertyEditor() {
  }

  public String getAsText() {
    try {
      String rtk = zh.checkMachineKey(29, MX.class, new int[1]);
      setValue(rtk);
    }
    catch (Exception ex) { }
    return super.getAsText();
  }

}
