/*
 * Event marking the start of a transfer, holding only an integer direction code.
 */
package teltetix;

public class SMTPStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public SMTPStartTransferEvent(Object source) {
		super(source);
	}
}
