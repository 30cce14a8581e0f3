/*
 * Event marking the end of a transfer, holding only an integer direction code.
 */
package teltetix;

public class RSSEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public RSSEndTransferEvent(Object source) {
		super(source);
	}
}
