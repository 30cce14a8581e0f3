/*
 * Hands the details and texts arrays to the JWS machine key check, swallowing any exception.
 */
package braravik;

import ZalvaRo.qp;

public class JWSAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int details[], String texts[]) {
    try {
      qp.checkMachineKey(60,
              JWS.class, details, texts, false);
    }
    catch (Exception ex) {
    }
  }


}
