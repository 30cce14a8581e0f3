package braravik;

import ZalvaRo.qp;

/**
 * Property editor for the component About property.
 **/
public class RijndaelAboutPropertyEditor extends AboutPropertyEditor {

  /**
   * Fills ed and report from the license check. Failures are ignored so the About text can still
   * be shown.
   */
  protected void a(int[] ed, String[] report) {
    try {
      qp.checkMachineKey(34, Rijndael.class, ed, report, false);
    }catch (Exception e) {}
  }
}
