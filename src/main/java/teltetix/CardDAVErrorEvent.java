/*
 * Event object pairing a CardDAV error code with its description text.
 */
package teltetix;

public class CardDAVErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public CardDAVErrorEvent(Object source) {
		super(source);
	}
}
