/*
 * Event object holding one header as a field name and its value string.
 */
package teltetix;

public class IMAPHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public IMAPHeaderEvent(Object source) {
		super(source);
	}
}
