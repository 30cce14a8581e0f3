/*
 * Event object that only carries an int direction for the startTransfer callback.
 */
package teltetix;

public class HTTPStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public HTTPStartTransferEvent(Object source) {
		super(source);
	}
}
