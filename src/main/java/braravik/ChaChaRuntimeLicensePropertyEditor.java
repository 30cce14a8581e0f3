/*
 * Editor for RuntimeLicense that refreshes its value from a machine-key lookup each time its text
 * is read.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class ChaChaRuntimeLicensePropertyEditor extends ku {

  public String getAsText() {
    try {
      // A failed lookup is ignored, leaving the previous value for super.getAsText.
      setValue( qp.checkMachineKey(81, ChaCha.class, new int[1]) );
    }
    catch (Exception exc) {}

    return super.getAsText();
  }
}
