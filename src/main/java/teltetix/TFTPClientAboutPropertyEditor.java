package teltetix;

import GarvoVia.zh;

/**
 * About editor for TFTPClient; product code 46 ties the license lookup to this component.
 */
public class TFTPClientAboutPropertyEditor extends AboutPropertyEditor
{
	// Overrides the base editor's license lookup hook, whose name is fixed by the base class
	@Override
	protected void a(int [] validatedProducts, String [] unlockedRuntimeKeys)
	{
		try
		{
			// Lookup failures are swallowed, leaving the passed arrays as they were.
			zh.checkMachineKey(
				46,
				TFTPClient.class, validatedProducts, unlockedRuntimeKeys, false);
		}
		catch(Exception e)
		{
		}
	}
}
