/*
 * Passes the About editor's cnt and arr arrays to qp.checkMachineKey for CAST, ignoring any
 * exception.
 */
package braravik;

import ZalvaRo.qp;

public class CASTAboutPropertyEditor extends AboutPropertyEditor {
    protected void a(int[] cnt, String[] arr) {
        try {
          qp.checkMachineKey(37,CAST.class,cnt,arr,false); 
        } catch (Exception e) { } 
    }
}
