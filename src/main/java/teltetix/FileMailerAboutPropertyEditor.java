/*
 * Passes FileMailer's class and the caller's arrays to zh.checkMachineKey, ignoring any exception
 * it throws.
 */
package teltetix;

import GarvoVia.zh;

public class FileMailerAboutPropertyEditor extends AboutPropertyEditor
{
  protected void a(int[] runtimeKeyPartsHolder, String[] info)
  {
    try
    {
      zh.checkMachineKey(41, FileMailer.class, runtimeKeyPartsHolder, info, false);
    } catch (Exception ex) {}
  }
}
