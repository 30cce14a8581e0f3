/*
 * Event marking the start of a transfer, holding only an integer direction code.
 */
package teltetix;

public class S3StartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public S3StartTransferEvent(Object source) {
		super(source);
	}
}
