/*
 * Event carrying a single status message string, null until it is set.
 */
package teltetix;

public class SMPPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public SMPPSSLStatusEvent(Object source) {
		super(source);
	}
}
