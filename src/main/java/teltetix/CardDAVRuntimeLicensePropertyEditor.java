/*
 * Property editor for RuntimeLicense that refreshes its value from zh.checkMachineKey before
 * rendering text.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class CardDAVRuntimeLicensePropertyEditor extends sg {
  public CardDAVRuntimeLicensePropertyEditor() {}
  public String getAsText() {
    int[] rv = new int[1];
    try { setValue(zh.checkMachineKey(99, CardDAV.class, rv)); }
    catch (Exception e) {}
    return super.getAsText();
  }
}
