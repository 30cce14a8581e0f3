/*
 * Event object describing one computer entry: name, operating system, last logon string, int logon
 * count and dn.
 */
package teltetix;

public class LDAPComputerListEvent extends java.util.EventObject {
	public String name = null;
	public String operatingSystem = null;
	public String lastLogon = null;
	public int logonCount = 0;
	public String dn = null;

	public LDAPComputerListEvent(Object source) {
		super(source);
	}
}
