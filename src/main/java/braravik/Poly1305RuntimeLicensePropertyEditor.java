/*
 * Property editor for Poly1305's RuntimeLicense that loads its value through qp before the base
 * class formats it.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class Poly1305RuntimeLicensePropertyEditor extends ku {

  public String getAsText() {
    try {
      setValue(qp.checkMachineKey(83, Poly1305.class, new int[1]));
    } catch (Exception e) {
      // A failed lookup is ignored, so the text below comes from whatever value the editor already
      // held.
      ;
    }
    return super.getAsText();
  }
}
