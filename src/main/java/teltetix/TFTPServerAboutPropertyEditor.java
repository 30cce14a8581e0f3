/*
 * Editor for the About property whose a hook calls zh.checkMachineKey for TFTPServer and ignores
 * any exception.
 */
package teltetix;

import GarvoVia.zh;

public class TFTPServerAboutPropertyEditor extends AboutPropertyEditor
{
  protected void a(int[] customFlags, String[] customValues)
  {
    try
    {
      zh.checkMachineKey(50, TFTPServer.class, customFlags, customValues, false);
    }
    catch(Exception ex)
    {
    }
  }
}
