/*
 * Event object giving one group's name, description and dn strings.
 */
package teltetix;

public class LDAPGroupListEvent extends java.util.EventObject {
	public String name = null;
	public String description = null;
	public String dn = null;

	public LDAPGroupListEvent(Object source) {
		super(source);
	}
}
