/*
 * Header event data that pairs a field name with its value, both public strings defaulting to
 * null.
 */
package teltetix;

public class SOAPHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public SOAPHeaderEvent(Object source) {
		super(source);
	}
}
