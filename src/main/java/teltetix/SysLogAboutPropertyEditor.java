/*
 * Lets the About editor registered in SysLogBeanInfo fill flags and status from
 * zh.checkMachineKey, ignoring any exception.
 */
package teltetix;

import GarvoVia.zh;

public class SysLogAboutPropertyEditor extends AboutPropertyEditor {
  // license check hook called by AboutPropertyEditor
  @Override
  protected void a(int[] flags, String[] status) {
    try {
      zh.checkMachineKey(62, SysLog.class, flags, status, false);
    } catch (Exception ex) {}
  }  
}
