/*
 * Before rendering text, replaces the value with a machine-key check result for SMPP; an exception
 * keeps the prior value.
 */
package teltetix;

import GarvoVia.zh;

public class SMPPRuntimeLicensePropertyEditor extends GarvoVia.sg
{

  public String getAsText(){
    try {
      setValue(zh.checkMachineKey(
      71,
      teltetix.SMPP.class, new int[1]));
    }
    catch (Exception e) {
    }
    return super.getAsText();
  }

}
