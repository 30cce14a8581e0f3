/*
 * About-property editor for PBKDF; its a method passes its two arrays and PBKDF's class to
 * qp.checkMachineKey, discarding any exception.
 */
package braravik;

import ZalvaRo.qp;

public class PBKDFAboutPropertyEditor extends AboutPropertyEditor {

  public PBKDFAboutPropertyEditor(){
    super();
  }
  protected void a(int [] skuType, String [] licenseType) {
    try {
      qp.checkMachineKey(21, PBKDF.class, skuType, licenseType, false);
    } catch (Exception e) {
       
    } 
  }
}
