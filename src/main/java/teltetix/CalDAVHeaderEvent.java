/*
 * Event object holding one header as a field name and its value.
 */
package teltetix;

public class CalDAVHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public CalDAVHeaderEvent(Object source) {
		super(source);
	}
}
