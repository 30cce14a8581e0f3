/*
 * Provides the About property editor for GRPC; it passes GRPC.class, 35 and the editor's arrays to
 * zh.checkMachineKey and discards any exception.
 */
package teltetix;

import GarvoVia.zh;

public class GRPCAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] codes, String[] icons) {
    try {
      zh.checkMachineKey(35, 
                               GRPC.class,
                               codes, icons, false);
    }
    catch (Exception e) {
    }
  }
}
