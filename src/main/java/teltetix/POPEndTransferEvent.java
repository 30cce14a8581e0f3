/*
 * Event object that only carries an int direction for the endTransfer callback.
 */
package teltetix;

public class POPEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public POPEndTransferEvent(Object source) {
		super(source);
	}
}
