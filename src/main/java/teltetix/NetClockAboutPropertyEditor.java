/*
 * Overrides the About editor's hook to pass its arrays to checkMachineKey for NetClock, ignoring
 * any exception.
 */
package teltetix;

import GarvoVia.zh;

public class NetClockAboutPropertyEditor extends AboutPropertyEditor {

  protected void a(int[] codes, String[] texts) {  
    try {
      zh.checkMachineKey(43, NetClock.class, codes, texts, false); 
    }
    catch (Exception e) {}
  }
}
