/*
 * Each getAsText call first replaces the value with zh.checkMachineKey's result for LDAP.class. If
 * that call throws, the earlier value is shown.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class LDAPRuntimeLicensePropertyEditor extends sg
{
  public String getAsText()
  {
    try
    {
      setValue(zh.checkMachineKey(33, LDAP.class, new int[1]));
    }
    catch (Exception ex2){}
    return super.getAsText();
  }
}
