/*
 * SSL status event data carrying a single message string.
 */
package teltetix;

public class TCPClientSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public TCPClientSSLStatusEvent(Object source) {
		super(source);
	}
}
