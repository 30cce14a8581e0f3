/*
 * Fills in the About editor's details from a machine-key lookup for DSA, ignoring any failure.
 */
package braravik;

import ZalvaRo.qp;

public class DSAAboutPropertyEditor extends AboutPropertyEditor {

  public DSAAboutPropertyEditor() {
    super();
  }

  protected void a(int[] codes, String[] details) {
    try { qp.checkMachineKey(41, DSA.class, codes, details, false); } catch (Exception e) {}
  }

}
