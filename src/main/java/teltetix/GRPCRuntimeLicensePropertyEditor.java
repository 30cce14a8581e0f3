/*
 * Before it returns text, stores the result of zh.checkMachineKey for GRPC as the editor's value
 * and ignores any exception; the inherited getAsText then formats that value.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class GRPCRuntimeLicensePropertyEditor extends sg {

  public String getAsText() {

    try {
        setValue(zh.checkMachineKey(35, 
                               GRPC.class,
                               new int[1]));
    }
    catch (Exception e) {
    }

    return super.getAsText();
  }
}
