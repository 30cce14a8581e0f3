/*
 * Event object carrying the status code and description for the disconnected callback.
 */
package teltetix;

public class HTTPDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public HTTPDisconnectedEvent(Object source) {
		super(source);
	}
}
