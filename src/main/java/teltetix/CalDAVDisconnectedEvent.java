/*
 * Event object carrying the status code and description of a CalDAV disconnection.
 */
package teltetix;

public class CalDAVDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public CalDAVDisconnectedEvent(Object source) {
		super(source);
	}
}
