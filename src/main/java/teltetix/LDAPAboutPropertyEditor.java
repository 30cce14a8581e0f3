/*
 * Overrides a to pass the key and value buffers, together with LDAP.class, to zh.checkMachineKey,
 * discarding any exception it throws.
 */
package teltetix;

import GarvoVia.zh;

public class LDAPAboutPropertyEditor extends AboutPropertyEditor
{
	protected void a(int[] keyBuffer, String[] valuesBuffer)
	{
		try
		{
		  zh.checkMachineKey(33, LDAP.class, keyBuffer, valuesBuffer, false);
		}
		catch (Exception exception){}
	}
}
