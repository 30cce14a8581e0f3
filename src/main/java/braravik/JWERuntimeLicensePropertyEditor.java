/*
 * Before showing the license text, stores the machine-key result as the value and ignores any
 * failure.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class JWERuntimeLicensePropertyEditor extends ku
{
  public String getAsText()
  {
    try
    {
			setValue(qp.checkMachineKey(59, JWE.class, new int [1]));
    }
    catch (Exception ignore)
    {
    }
    return super.getAsText();
  }
}
