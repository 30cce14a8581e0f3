/*
 * Refreshes the editor's value from zh's machine key each time its text is read, keeping the old
 * value when the lookup throws.
 */
package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class JSONRuntimeLicensePropertyEditor extends sg {
	public String getAsText(){
		try{
			setValue(zh.checkMachineKey(68,JSON.class, new int[1]));
		} catch(Exception e){}

		return super.getAsText();
	}

}
