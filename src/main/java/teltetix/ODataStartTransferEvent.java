/*
 * Event object that only carries an int direction for the startTransfer callback.
 */
package teltetix;

public class ODataStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public ODataStartTransferEvent(Object source) {
		super(source);
	}
}
