/*
 * Event object carrying the status code and description for the connected callback.
 */
package teltetix;

public class LDAPConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public LDAPConnectedEvent(Object source) {
		super(source);
	}
}
