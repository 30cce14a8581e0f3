/*
 * Before showing text, stores the result of the machine key lookup for CAST as the editor value,
 * ignoring any lookup failure.
 */
package braravik;

import ZalvaRo.ku;
import ZalvaRo.qp;

public class CASTRuntimeLicensePropertyEditor extends ku {
    public String getAsText() {
	 try {
          setValue(qp.checkMachineKey(37,CAST.class,new int[1]));
        } catch (Exception e) { } 
          return super.getAsText();
    }
}
