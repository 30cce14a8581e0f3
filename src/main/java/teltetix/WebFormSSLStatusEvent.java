/*
 * Event object carrying a single SSL status message, null until set.
 */
package teltetix;

public class WebFormSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public WebFormSSLStatusEvent(Object source) {
		super(source);
	}
}
