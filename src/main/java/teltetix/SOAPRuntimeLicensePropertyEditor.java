/*
 * Before returning text, sets the edited value to the result of zh.checkMachineKey. Any exception
 * is swallowed, and the current value's text is returned instead.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class SOAPRuntimeLicensePropertyEditor extends sg{

    public String getAsText(){
        try{
            setValue(zh.checkMachineKey(55, SOAP.class, new int[1]));
        } catch (Exception e) {
        }
        return super.getAsText();
    }

}
