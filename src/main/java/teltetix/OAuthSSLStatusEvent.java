/*
 * Event object wrapping a single SSL status message string, null until assigned.
 */
package teltetix;

public class OAuthSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public OAuthSSLStatusEvent(Object source) {
		super(source);
	}
}
