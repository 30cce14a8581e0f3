/*
 * Event object carrying a single SSL status message, null until set.
 */
package teltetix;

public class XMPPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public XMPPSSLStatusEvent(Object source) {
		super(source);
	}
}
