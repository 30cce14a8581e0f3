/*
 * Event object that only carries an int direction for the endTransfer callback.
 */
package teltetix;

public class IMAPEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public IMAPEndTransferEvent(Object source) {
		super(source);
	}
}
