/*
 * Event data for the start of a transfer, with an integer direction that defaults to zero.
 */
package teltetix;

public class SOAPStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public SOAPStartTransferEvent(Object source) {
		super(source);
	}
}
