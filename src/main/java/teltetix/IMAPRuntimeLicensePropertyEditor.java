/*
 * Produces display text from a value fetched by a static call, keeping the inherited value if that
 * call throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

/**
 A Property Editor for IMAP.
*/
public class IMAPRuntimeLicensePropertyEditor extends sg {
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(31, IMAP.class, new int[1]));
    } catch (Exception e) {
    }    
    return super.getAsText();
  }

}
