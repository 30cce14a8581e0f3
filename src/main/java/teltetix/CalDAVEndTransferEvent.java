/*
 * Event object that only records the direction of an ending CalDAV transfer.
 */
package teltetix;

public class CalDAVEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public CalDAVEndTransferEvent(Object source) {
		super(source);
	}
}
