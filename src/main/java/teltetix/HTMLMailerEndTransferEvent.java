/*
 * Event object that only records the direction of an ending HTMLMailer transfer.
 */
package teltetix;

public class HTMLMailerEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public HTMLMailerEndTransferEvent(Object source) {
		super(source);
	}
}
