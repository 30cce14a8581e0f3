/*
 * Each getAsText call first sets the value from zh.checkMachineKey; an exception keeps the
 * previous value.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class S3RuntimeLicensePropertyEditor extends sg {
  
  public String getAsText() {
    try {
      setValue(zh.checkMachineKey(96, S3.class, (new int[1])));
    } catch (Exception e) {
    }
    return super.getAsText();
  }
}
