/*
 * Event marking the start of a transfer, holding only an integer direction code.
 */
package teltetix;

public class RESTStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public RESTStartTransferEvent(Object source) {
		super(source);
	}
}
