/*
 * Event object that only records the direction of a starting CalDAV transfer.
 */
package teltetix;

public class CalDAVStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public CalDAVStartTransferEvent(Object source) {
		super(source);
	}
}
