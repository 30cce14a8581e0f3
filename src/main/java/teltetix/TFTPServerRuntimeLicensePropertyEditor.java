/*
 * Editor for RuntimeLicense whose text is first set from zh.checkMachineKey, keeping the previous
 * value if that throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class TFTPServerRuntimeLicensePropertyEditor extends sg
{

  public String getAsText()
  {
    try
    {
      setValue(zh.checkMachineKey(50, TFTPServer.class, new int[1]));
    }
    catch(Exception e)
    {
    }
    return super.getAsText();
  }

}
