/*
 * Editor for the TripleDES RuntimeLicense property: it sets its value from a machine-key lookup,
 * ignores failures, and returns the base class text.
 */
package braravik;

import ZalvaRo.LicensePropertyEditorBase;
import ZalvaRo.LicenseChecker;

public class TripleDESRuntimeLicensePropertyEditor extends LicensePropertyEditorBase {

  public String getAsText() {
    try{
      setValue(LicenseChecker.checkMachineKey(29, TripleDES.class, new int[1]));
    } catch (Exception ex){
    }
    return super.getAsText();
  } 
}
