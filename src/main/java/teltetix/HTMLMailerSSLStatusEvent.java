/*
 * Event object wrapping a single SSL status message string, null until assigned.
 */
package teltetix;

public class HTMLMailerSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public HTMLMailerSSLStatusEvent(Object source) {
		super(source);
	}
}
