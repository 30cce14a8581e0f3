/*
 * Disconnection event data: a status code and a description, defaulting to zero and null.
 */
package teltetix;

public class TelnetDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public TelnetDisconnectedEvent(Object source) {
		super(source);
	}
}
