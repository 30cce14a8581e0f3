/*
 * When asked for text, sets its value from zh.checkMachineKey for POP, ignoring any exception,
 * then formats it.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class POPRuntimeLicensePropertyEditor extends sg {
  public POPRuntimeLicensePropertyEditor() { }
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(24, teltetix.POP.class, new int[1]));
    } catch(Exception e) { }
    return super.getAsText();
  }
}
