/*
 * Runs the shared About editor's machine-key check for the JWE class, ignoring any failure.
 */
package braravik;

import ZalvaRo.qp;

public class JWEAboutPropertyEditor extends AboutPropertyEditor
{
  protected void a(int[] key, String[] pver)
  {
    try
    {
      qp.checkMachineKey(59, JWE.class, key, pver, false);
    }
    catch (Exception ignore)
    {
    }
  }
}
