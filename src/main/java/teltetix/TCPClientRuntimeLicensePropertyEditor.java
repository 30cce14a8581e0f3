/*
 * Before the inherited getAsText runs, replaces the value with zh.checkMachineKey's result for
 * TCPClient; if that call throws, the value is left unchanged.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class TCPClientRuntimeLicensePropertyEditor extends sg {

  public TCPClientRuntimeLicensePropertyEditor() {


    super();
  }

  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(11, TCPClient.class, new int[1]));
    }
    catch (Exception e) { }
    return super.getAsText();
  }
}
