/*
 * Event object pairing a CalDAV error code with its description text.
 */
package teltetix;

public class CalDAVErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public CalDAVErrorEvent(Object source) {
		super(source);
	}
}
