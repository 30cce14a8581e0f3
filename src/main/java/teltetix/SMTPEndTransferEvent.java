/*
 * Event marking the end of a transfer, holding only an integer direction code.
 */
package teltetix;

public class SMTPEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public SMTPEndTransferEvent(Object source) {
		super(source);
	}
}
