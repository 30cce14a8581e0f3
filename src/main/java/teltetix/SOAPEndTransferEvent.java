/*
 * Event data for the end of a transfer, with an integer direction that defaults to zero.
 */
package teltetix;

public class SOAPEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public SOAPEndTransferEvent(Object source) {
		super(source);
	}
}
