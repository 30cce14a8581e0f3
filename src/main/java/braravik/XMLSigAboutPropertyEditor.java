/*
 * Fills the About editor's arrays from the machine key check, ignoring any failure.
 */
package braravik;

public class XMLSigAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int [] dst, String [] etb) {
    try {
      ZalvaRo.qp.checkMachineKey(45, XMLSig.class, dst, etb, false);
    }
    catch (Exception exc) {
      
    }
  }
}
