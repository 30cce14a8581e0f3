/*
 * Before rendering text, getAsText overwrites the edited value with the result of
 * zh.checkMachineKey for REST; if that call throws, the old value is kept.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class RESTRuntimeLicensePropertyEditor extends sg {

  public String getAsText() {
    try {
      int[] code = new int[1];
      setValue(zh.checkMachineKey(34, REST.class, code));  
    } catch (Exception ignored) {
    }
    return super.getAsText();
  }
  
}
