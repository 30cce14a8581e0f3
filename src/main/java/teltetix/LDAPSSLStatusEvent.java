/*
 * Event object wrapping a single SSL status message string, null until assigned.
 */
package teltetix;

public class LDAPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public LDAPSSLStatusEvent(Object source) {
		super(source);
	}
}
