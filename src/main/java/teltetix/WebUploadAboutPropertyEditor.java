/*
 * Runs the WebUpload machine key check with the given arrays, ignoring any exception.
 */
package teltetix;

import GarvoVia.zh;

public class WebUploadAboutPropertyEditor extends AboutPropertyEditor 
{
  protected void a(int[] args, String[] ver)
  {
    try
    {
      zh.checkMachineKey(51, WebUpload.class, args, ver, false);
    }
    catch (Exception ex)
    {
    }
  }
}
