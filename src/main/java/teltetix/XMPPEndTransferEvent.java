/*
 * Event object ending a file transfer: direction, file id, file name and a success flag starting
 * false.
 */
package teltetix;

public class XMPPEndTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public String fileId = null;
	public String fileName = null;
	public boolean success = false;

	public XMPPEndTransferEvent(Object source) {
		super(source);
	}
}
