package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class XMPPRuntimeLicensePropertyEditor extends sg {
  public String getAsText() {
    try {
      // Any failure is ignored, and the text falls back to the value already held.
      setValue(zh.checkMachineKey(70,XMPP.class,new int[1]));
    } catch (Exception e){ /* any exception at all, and out */ }
    return super.getAsText();
  }
}
