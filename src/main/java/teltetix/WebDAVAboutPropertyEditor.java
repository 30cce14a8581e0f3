/*
 * Overrides a to call zh.checkMachineKey with the WebDAV class and the caller's arrays, silently
 * discarding any exception it throws.
 */
package teltetix;

import GarvoVia.zh;

public class WebDAVAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] verConfig, String[] errorInfo) {
       try {
        zh.checkMachineKey(61, WebDAV.class, verConfig, errorInfo, false);
   }
   catch (Exception ex) {
   }
   }
}
