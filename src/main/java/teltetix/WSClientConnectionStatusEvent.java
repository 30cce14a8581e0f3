/*
 * Event data for a connection status change: a connection event string, a status code and a
 * description.
 */
package teltetix;

public class WSClientConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public WSClientConnectionStatusEvent(Object source) {
		super(source);
	}
}
