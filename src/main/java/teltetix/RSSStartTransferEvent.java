/*
 * Event marking the start of a transfer, holding only an integer direction code.
 */
package teltetix;

public class RSSStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public RSSStartTransferEvent(Object source) {
		super(source);
	}
}
