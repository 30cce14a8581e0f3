/*
 * Sets the editor's value from the machine-key lookup before rendering it as text, ignoring
 * failures.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class XMLEncryptRuntimeLicensePropertyEditor extends ku {
  public String getAsText() {
    try {
      setValue(qp.checkMachineKey(46, XMLEncrypt.class, new int[1]));
    } catch (Exception e) { }
    return super.getAsText();
  }
}
