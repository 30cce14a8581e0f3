/*
 * Fills the about editor's a(int[], String[]) hook by passing both arrays to zh.checkMachineKey,
 * ignoring any exception.
 */
package teltetix;

import GarvoVia.zh;

public class TelnetAboutPropertyEditor extends AboutPropertyEditor 
{
	protected void a(int[] bl, String[] sl)
	{
		try
		{
			zh.checkMachineKey(19, Telnet.class, bl, sl, false);			
		}
		catch (Exception e)
		{
			
		}
	}

}
