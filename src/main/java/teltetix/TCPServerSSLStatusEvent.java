/*
 * SSL status event data: a connectionId and a message string.
 */
package teltetix;

public class TCPServerSSLStatusEvent extends java.util.EventObject {
	public String connectionId = null;
	public String message = null;

	public TCPServerSSLStatusEvent(Object source) {
		super(source);
	}
}
