/*
 * Before returning text, sets the editor value to zh.checkMachineKey's result, ignoring any
 * exception.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class MIMERuntimeLicensePropertyEditor extends sg {
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(28, MIME.class, new int[1]));
    } catch (Exception e) {
    }
    return super.getAsText();
  }
}
