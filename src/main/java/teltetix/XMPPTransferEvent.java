/*
 * Event object for file transfer progress: direction, file id and name, long byte count, percent
 * done, raw bytes and a cancel flag starting false.
 */
package teltetix;

public class XMPPTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public String fileId = null;
	public String fileName = null;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;
	public boolean cancel = false;

	public XMPPTransferEvent(Object source) {
		super(source);
	}
}
