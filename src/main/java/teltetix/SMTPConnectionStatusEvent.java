/*
 * Event carrying a connection event name with a status code and description, zero or null by
 * default.
 */
package teltetix;

public class SMTPConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public SMTPConnectionStatusEvent(Object source) {
		super(source);
	}
}
