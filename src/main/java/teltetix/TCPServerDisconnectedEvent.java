/*
 * Disconnection event data for a connectionId, with a status code and a description.
 */
package teltetix;

public class TCPServerDisconnectedEvent extends java.util.EventObject {
	public String connectionId = null;
	public int statusCode = 0;
	public String description = null;

	public TCPServerDisconnectedEvent(Object source) {
		super(source);
	}
}
