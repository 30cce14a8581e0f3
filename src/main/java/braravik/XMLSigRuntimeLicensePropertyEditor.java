/*
 * Shows the current machine key whenever the text is read, ignoring lookup failures.
 */
package braravik;

public class XMLSigRuntimeLicensePropertyEditor extends ZalvaRo.ku {
  public String getAsText() {
    try { setValue(ZalvaRo.qp.checkMachineKey(45, XMLSig.class, new int[1])); }
    catch (Exception e) { }
    return super.getAsText();
  }
}
