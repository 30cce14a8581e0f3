/*
 * Fetches version details for the about property editor from zh for WebForm, ignoring any failure.
 */
package teltetix;

import GarvoVia.zh;

public class WebFormAboutPropertyEditor extends AboutPropertyEditor
  {
  @Override
  protected void a(int[] ver, String[] out)
    {
    try
      {
      zh.checkMachineKey(49, WebForm.class, ver, out, false);
      }
    catch(Exception ex)
      {
        // do nothing
      }
    }
  }
