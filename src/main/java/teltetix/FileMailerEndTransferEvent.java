/*
 * Event object that only records the direction of an ending FileMailer transfer.
 */
package teltetix;

public class FileMailerEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public FileMailerEndTransferEvent(Object source) {
		super(source);
	}
}
