/*
 * Before rendering text, refreshes the editor value from zh.checkMachineKey with the same 46 code
 * TFTPClient uses, keeping the previous value if the lookup throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class TFTPClientRuntimeLicensePropertyEditor extends sg
{
	@Override
	public String getAsText() 
	{
		try
		{
			setValue(zh.checkMachineKey(
				46,
				TFTPClient.class, new int[1]));
		}
		catch(Exception e)
		{
		}

		return super.getAsText();
	}
}
