/*
 * Overrides the About editor's hook to pass its arrays to checkMachineKey for NetCode, ignoring
 * any exception.
 */
package teltetix;

import GarvoVia.zh;

public class NetCodeAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] codes, String[] texts) {  
    try {
      zh.checkMachineKey(14, NetCode.class, codes, texts, false); 
    }
    catch (Exception e) {}
  }
}
