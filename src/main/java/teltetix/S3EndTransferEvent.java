/*
 * Event marking the end of a transfer, holding only an integer direction code.
 */
package teltetix;

public class S3EndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public S3EndTransferEvent(Object source) {
		super(source);
	}
}
