/*
 * Before returning its text, sets the editor value from zh.checkMachineKey for MCast; an exception
 * leaves the value unchanged.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class MCastRuntimeLicensePropertyEditor extends sg
{
  @Override
  public String getAsText()
  {
    try { setValue(zh.checkMachineKey(26, MCast.class, new int[1])); } catch (Exception ex) { }
    return super.getAsText();
  }
}
