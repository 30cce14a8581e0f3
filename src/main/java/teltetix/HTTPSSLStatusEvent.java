/*
 * Event object wrapping a single SSL status message string, null until assigned.
 */
package teltetix;

public class HTTPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public HTTPSSLStatusEvent(Object source) {
		super(source);
	}
}
