package teltetix;

import GarvoVia.zh;

/** 
 * <p>For internal use only.</p>
 * <p>Checks the license of the SMPP component for the about editor.</p>
 */
public class SMPPAboutPropertyEditor extends AboutPropertyEditor
{
	/**
	 * Callback to check the license.
	 * @param licinfo The license information
	 * @param licErrors License error codes
	 */
	@Override
	protected void a(int[] licinfo, String[] licErrors)
	{
		try {
			// Any exception is ignored, so results reach the editor only through the licinfo and
			// licErrors arrays.
			zh.checkMachineKey(71, SMPP.class, licinfo, licErrors, false);
		} catch (Exception _ex) { }
	}
}
