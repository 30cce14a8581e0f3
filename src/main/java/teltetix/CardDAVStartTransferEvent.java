/*
 * Event object that only records the direction of a starting CardDAV transfer.
 */
package teltetix;

public class CardDAVStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public CardDAVStartTransferEvent(Object source) {
		super(source);
	}
}
