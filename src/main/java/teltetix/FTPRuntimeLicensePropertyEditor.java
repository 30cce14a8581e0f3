/*
 * A property editor whose text is refreshed on each getAsText call from zh.checkMachineKey for the
 * FTP class. Any exception is swallowed, and the value already held is shown instead.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class FTPRuntimeLicensePropertyEditor extends sg {
  public FTPRuntimeLicensePropertyEditor() {
    super();
  }
  public String getAsText() {
    try {
      int refCountForClass[] = { 0 };
      String validationResult = zh.checkMachineKey(0x11, teltetix.FTP.class, refCountForClass);
      setValue(validationResult);
    } catch (Exception e) { }
    return super.getAsText();
  }
}
