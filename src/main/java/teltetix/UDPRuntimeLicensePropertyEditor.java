/*
 * Reloads the editor value from zh.checkMachineKey for UDP before rendering text, ignoring
 * exceptions.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class UDPRuntimeLicensePropertyEditor extends sg {

  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(13, UDP.class, new int[1]));
    } catch (Exception e) { }
    return super.getAsText();
  }

}
