/*
 * Event object holding one header as a field name and its value.
 */
package teltetix;

public class CardDAVHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public CardDAVHeaderEvent(Object source) {
		super(source);
	}
}
