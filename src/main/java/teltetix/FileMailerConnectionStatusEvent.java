/*
 * Event object describing a FileMailer connection change: its event text, status code and
 * description.
 */
package teltetix;

public class FileMailerConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public FileMailerConnectionStatusEvent(Object source) {
		super(source);
	}
}
