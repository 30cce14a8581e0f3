/*
 * Refreshes its value from the machine key check whenever text is requested.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class Argon2RuntimeLicensePropertyEditor extends ku {
  public String getAsText() {
    try {
      setValue (qp.checkMachineKey(88, Argon2.class, new int[1]));
    } catch (Exception ex) {
    }
    return super.getAsText();
  }
}
