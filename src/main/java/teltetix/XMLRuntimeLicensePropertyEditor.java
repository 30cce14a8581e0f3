package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

/**
 * Property editor for the RuntimeLicense property of the XML bean.
 * 
 */
public class XMLRuntimeLicensePropertyEditor extends sg {
	public String getAsText()
	{
		try
		{
			// Any failure here is swallowed, so the text falls back to whatever value the editor
			// already held.
			super.setValue(zh.checkMachineKey(82, XML.class, new int[1]));
		}
		catch (Exception e)
		{     
		}
		return super.getAsText(); 
	}
}
