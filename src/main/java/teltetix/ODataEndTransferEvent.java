/*
 * Event object that only carries an int direction for the endTransfer callback.
 */
package teltetix;

public class ODataEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public ODataEndTransferEvent(Object source) {
		super(source);
	}
}
