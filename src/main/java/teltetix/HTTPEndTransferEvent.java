/*
 * Event object that only carries an int direction for the endTransfer callback.
 */
package teltetix;

public class HTTPEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public HTTPEndTransferEvent(Object source) {
		super(source);
	}
}
