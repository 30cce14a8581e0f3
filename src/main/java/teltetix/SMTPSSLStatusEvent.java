/*
 * Event carrying a single status message string, null until it is set.
 */
package teltetix;

public class SMTPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public SMTPSSLStatusEvent(Object source) {
		super(source);
	}
}
