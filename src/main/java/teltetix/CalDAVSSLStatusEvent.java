/*
 * Event object carrying a single SSL status message for CalDAV.
 */
package teltetix;

public class CalDAVSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public CalDAVSSLStatusEvent(Object source) {
		super(source);
	}
}
