/*
 * Event object carrying the status code and description of a CalDAV connection.
 */
package teltetix;

public class CalDAVConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public CalDAVConnectedEvent(Object source) {
		super(source);
	}
}
