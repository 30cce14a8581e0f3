/*
 * Event object describing an FTP connection change: its event text, status code and description.
 */
package teltetix;

public class FTPConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public FTPConnectionStatusEvent(Object source) {
		super(source);
	}
}
