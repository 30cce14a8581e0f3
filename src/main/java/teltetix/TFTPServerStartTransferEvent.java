/*
 * Event data for the start of a transfer on a connectionId, with an integer direction.
 */
package teltetix;

public class TFTPServerStartTransferEvent extends java.util.EventObject {
	public String connectionId = null;
	public int direction = 0;

	public TFTPServerStartTransferEvent(Object source) {
		super(source);
	}
}
