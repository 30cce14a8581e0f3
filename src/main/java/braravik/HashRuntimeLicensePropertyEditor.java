/*
 * Property editor whose text comes from qp.checkMachineKey for Hash; if that call throws, the
 * previously set value is kept.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class HashRuntimeLicensePropertyEditor extends ku {

  public HashRuntimeLicensePropertyEditor() {
  }

  public String getAsText() {
    try {
      setValue(qp.checkMachineKey(18, Hash.class, new int[1]));
    }
    catch(Exception e) {}
    return super.getAsText();
  }
}
