/*
 * Event object describing one user entry: name, description, last logon, memberOf and dn, all
 * strings.
 */
package teltetix;

public class LDAPUserListEvent extends java.util.EventObject {
	public String name = null;
	public String description = null;
	public String lastLogon = null;
	public String memberOf = null;
	public String dn = null;

	public LDAPUserListEvent(Object source) {
		super(source);
	}
}
