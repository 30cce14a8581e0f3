/*
 * Event object that only records the direction of a starting FileMailer transfer.
 */
package teltetix;

public class FileMailerStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public FileMailerStartTransferEvent(Object source) {
		super(source);
	}
}
