/*
 * Event data for the start of a transfer, with an integer direction that defaults to zero.
 */
package teltetix;

public class WebDAVStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public WebDAVStartTransferEvent(Object source) {
		super(source);
	}
}
