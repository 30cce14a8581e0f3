package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

/** 
 *  Property editor for the RuntimeLicense property of HTTP.
 */
public class HTTPRuntimeLicensePropertyEditor extends sg {

  @Override
  public String getAsText() {
    try {
      int[] ret = new int[1];
        // Replaces the edited value with the result of the machine-key check; if that check
        // throws, the previous value is shown unchanged.
        setValue(zh.checkMachineKey(18, HTTP.class, ret));
    }
    catch (Exception ex) {}
    return super.getAsText();
  }

}
