/*
 * Property editor for RuntimeLicense. Before rendering text, it replaces the edited value with the
 * string returned by qp.checkMachineKey, and keeps the current value if that call throws.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class RijndaelRuntimeLicensePropertyEditor extends ku {
  public String getAsText() {
    try {
    	setValue(qp.checkMachineKey(34, Rijndael.class, new int[1]));
    } catch (Exception e) {
    	// do nothing
    }
    return super.getAsText();
  }




} // end of class
