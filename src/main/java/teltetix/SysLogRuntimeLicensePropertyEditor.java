/*
 * Shows the runtime license as text, first setting the editor value from zh.checkMachineKey and
 * keeping the old value if that throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class SysLogRuntimeLicensePropertyEditor extends sg {

  public String getAsText() { 
    
     
     try
    {
        int[] RTflags = new int[1];
       setValue(zh.checkMachineKey(62, teltetix.SysLog.class, RTflags));
    }
    catch (Exception ex) { }
    
    return super.getAsText();   
  }
}
