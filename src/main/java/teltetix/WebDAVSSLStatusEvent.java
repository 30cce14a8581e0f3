/*
 * SSL status event data carrying a single message string.
 */
package teltetix;

public class WebDAVSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public WebDAVSSLStatusEvent(Object source) {
		super(source);
	}
}
