/*
 * Event object wrapping a single SSL status message string, null until assigned.
 */
package teltetix;

public class IMAPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public IMAPSSLStatusEvent(Object source) {
		super(source);
	}
}
