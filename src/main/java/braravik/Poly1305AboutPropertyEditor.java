/*
 * About-property editor for Poly1305; its a method passes its two arrays and Poly1305's class to
 * qp.checkMachineKey, discarding any exception.
 */
package braravik;

import ZalvaRo.qp;

public class Poly1305AboutPropertyEditor extends AboutPropertyEditor {

  public Poly1305AboutPropertyEditor(){
    super();
  }
  protected void a(int [] skuType, String [] licenseType) {
    try {
      qp.checkMachineKey(83, Poly1305.class, skuType, licenseType, false);
    } catch (Exception e) {
       
    } 
  }
}
