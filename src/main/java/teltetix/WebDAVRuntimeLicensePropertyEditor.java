/*
 * Before returning the inherited text, stores the result of zh.checkMachineKey as the value; if
 * that call throws, the old value is kept.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class WebDAVRuntimeLicensePropertyEditor extends sg{
   public String getAsText(){
   try {
  setValue(zh.checkMachineKey(61, WebDAV.class, new int[1]));
  }
  catch (Exception e) {
  }

  return super.getAsText();
  }
}
