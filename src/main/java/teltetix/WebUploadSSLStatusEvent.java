/*
 * Event object carrying a single SSL status message, null until set.
 */
package teltetix;

public class WebUploadSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public WebUploadSSLStatusEvent(Object source) {
		super(source);
	}
}
