package braravik;

import ZalvaRo.qp;

/**
 * Editor for the About property that reports machine key information through a.
 */
public class AESAboutPropertyEditor extends AboutPropertyEditor {
@Override
  protected void a(int[] num, String[] str){
    try{
      qp.checkMachineKey(0x21, AES.class, num, str, false);
    }
    catch(Exception ex){ /*if an exception occurs then a valid machine key was not found*/ }
  }
}
