/*
 * Event data for the end of a transfer, with an integer direction that defaults to zero.
 */
package teltetix;

public class WebDAVEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public WebDAVEndTransferEvent(Object source) {
		super(source);
	}
}
