/*
 * Before rendering text, refreshes the editor value from zh.checkMachineKey for TCPServer, keeping
 * the previous value if that lookup throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class TCPServerRuntimeLicensePropertyEditor extends sg
{
	@Override
	public String getAsText() 
	{
		try
		{
			setValue(zh.checkMachineKey(
				12,
				TCPServer.class, new int[1]));
		}
		catch(Exception e)
		{
		}

		return super.getAsText();
	}
}
