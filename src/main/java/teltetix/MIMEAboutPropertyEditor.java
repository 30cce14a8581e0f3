/*
 * Overrides hook a to run zh.checkMachineKey for MIME.class with the given arrays, discarding
 * exceptions.
 */
package teltetix;

import GarvoVia.zh;

public class MIMEAboutPropertyEditor extends AboutPropertyEditor {
  protected void a(int[] buildInfo, String[] omittedLicenses) {
      try {
          zh.checkMachineKey(28, MIME.class, buildInfo, omittedLicenses, false);
      } catch (Exception e) {
      }
  }
}
