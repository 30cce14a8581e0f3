/*
 * Event object that only carries an int direction for the startTransfer callback.
 */
package teltetix;

public class IMAPStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public IMAPStartTransferEvent(Object source) {
		super(source);
	}
}
