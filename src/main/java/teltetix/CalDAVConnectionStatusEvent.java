/*
 * Event object describing a CalDAV connection change: its event text, status code and description.
 */
package teltetix;

public class CalDAVConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public CalDAVConnectionStatusEvent(Object source) {
		super(source);
	}
}
