/*
 * Event carrying a single status message string, null until it is set.
 */
package teltetix;

public class RESTSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public RESTSSLStatusEvent(Object source) {
		super(source);
	}
}
