/*
 * Event data for the end of a transfer on a connectionId, with an integer direction.
 */
package teltetix;

public class TFTPServerEndTransferEvent extends java.util.EventObject {
	public String connectionId = null;
	public int direction = 0;

	public TFTPServerEndTransferEvent(Object source) {
		super(source);
	}
}
