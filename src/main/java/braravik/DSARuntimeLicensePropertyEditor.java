package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class DSARuntimeLicensePropertyEditor extends ku {
 
  public String getAsText()
  {
    try { //just in case something goes wrong.
      // Any failure here is swallowed, so getAsText still returns the inherited text.
      setValue(qp.checkMachineKey(41, DSA.class, new int[1]));
    }catch(Exception ex) {}

    return super.getAsText();
  }

}
