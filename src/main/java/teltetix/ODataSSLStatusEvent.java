/*
 * Event object wrapping a single SSL status message string, null until assigned.
 */
package teltetix;

public class ODataSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public ODataSSLStatusEvent(Object source) {
		super(source);
	}
}
