/*
 * Before returning its text form, sets the value from a machine key check, ignoring any exception.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class RSSRuntimeLicensePropertyEditor extends sg {

  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(59, RSS.class, new int[1]));
    } catch (Exception e) {
    }
    return super.getAsText();
  }
}
