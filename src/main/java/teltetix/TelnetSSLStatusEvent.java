/*
 * SSL status event data carrying a single message string.
 */
package teltetix;

public class TelnetSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public TelnetSSLStatusEvent(Object source) {
		super(source);
	}
}
