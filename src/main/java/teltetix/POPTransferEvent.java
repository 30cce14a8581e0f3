/*
 * Event reporting transfer progress: direction, byte count, percent done, the transferred text
 * bytes and an end-of-line flag.
 */
package teltetix;

public class POPTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;
	public boolean EOL = false;

	public POPTransferEvent(Object source) {
		super(source);
	}
}
