/*
 * Event data for the end of a transfer, with an integer direction that defaults to zero.
 */
package teltetix;

public class WebFormEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public WebFormEndTransferEvent(Object source) {
		super(source);
	}
}
