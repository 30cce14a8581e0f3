/*
 * Event marking the start of a transfer, holding only an integer direction code.
 */
package teltetix;

public class POPStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public POPStartTransferEvent(Object source) {
		super(source);
	}
}
