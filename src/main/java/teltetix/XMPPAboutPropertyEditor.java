package teltetix;

import GarvoVia.zh;

/**
 * About property editor for the XMPP bean.
 * 
 */
public class XMPPAboutPropertyEditor extends AboutPropertyEditor {
	protected void checkKey(int[] key_prevalidation, String[] key){
		try
		{
			// Exceptions are ignored, so a failed check leaves the passed arrays as the caller
			// supplied them.
			zh.checkMachineKey(70, XMPP.class, key_prevalidation, key, false);
		}
		catch (Exception e)
		{
		}
	}
}
