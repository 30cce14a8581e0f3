package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

/**
 * PropertyEditor for the setting the Runtime License
 */
public class JWSRuntimeLicensePropertyEditor extends ku {
  public String getAsText() {
    try {
      // Refreshes the shown value from the machine key each time it is read; on failure the
      // previous value is shown.
      setValue(qp.checkMachineKey(60,
              JWS.class, new int[1]));
    }
    catch (Exception ex) {
    }

    return super.getAsText();
  }
}
