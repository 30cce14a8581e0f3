/*
 * Before returning text, reloads the value from zh.checkMachineKey, keeping the previous value if
 * that call throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

/*
 * Property Editor class for RuntimeLicense property.
 */
public class CertMgrRuntimeLicensePropertyEditor extends sg {
  @Override
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(57, CertMgr.class, new int[1]));
    } catch (Exception ex) {}
    return super.getAsText();
  }
}
