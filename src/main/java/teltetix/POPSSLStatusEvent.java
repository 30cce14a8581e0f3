/*
 * Event carrying a single status message string, null until it is set.
 */
package teltetix;

public class POPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public POPSSLStatusEvent(Object source) {
		super(source);
	}
}
