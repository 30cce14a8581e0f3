/*
 * Event data for the start of a transfer, with an integer direction that defaults to zero.
 */
package teltetix;

public class TFTPClientStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public TFTPClientStartTransferEvent(Object source) {
		super(source);
	}
}
