/*
 * Event object that only records the direction of a starting FTP transfer.
 */
package teltetix;

public class FTPStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public FTPStartTransferEvent(Object source) {
		super(source);
	}
}
