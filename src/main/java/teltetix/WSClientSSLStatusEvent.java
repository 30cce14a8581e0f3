/*
 * SSL status event data carrying a single message string.
 */
package teltetix;

public class WSClientSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public WSClientSSLStatusEvent(Object source) {
		super(source);
	}
}
