/*
 * Editor for a Salsa20 runtime license: it sets its value from a machine-key lookup, ignores any
 * failure, then returns the base class text.
 */
package braravik;

import ZalvaRo.LicensePropertyEditorBase;
import ZalvaRo.LicenseChecker;

public class Salsa20RuntimeLicensePropertyEditor extends LicensePropertyEditorBase {

  public String getAsText() {
    try{
      setValue(LicenseChecker.checkMachineKey(85, Salsa20.class, new int[1]));
    } catch (Exception ex){
    }
    return super.getAsText();
  } 
}
