/*
 * SSL status event data carrying a single message string, which defaults to null.
 */
package teltetix;

public class SOAPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public SOAPSSLStatusEvent(Object source) {
		super(source);
	}
}
