/*
 * Event object that only records the direction of an ending FTP transfer.
 */
package teltetix;

public class FTPEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public FTPEndTransferEvent(Object source) {
		super(source);
	}
}
