/*
 * Event object describing an HTMLMailer connection change: its event text, status code and
 * description.
 */
package teltetix;

public class HTMLMailerConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public HTMLMailerConnectionStatusEvent(Object source) {
		super(source);
	}
}
