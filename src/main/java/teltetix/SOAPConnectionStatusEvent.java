/*
 * Event data for a connection status change: a connection event string, an integer status code and
 * a description, all public and writable.
 */
package teltetix;

public class SOAPConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public SOAPConnectionStatusEvent(Object source) {
		super(source);
	}
}
