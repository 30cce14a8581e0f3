/*
 * Event object that only records the direction of an ending CardDAV transfer.
 */
package teltetix;

public class CardDAVEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public CardDAVEndTransferEvent(Object source) {
		super(source);
	}
}
