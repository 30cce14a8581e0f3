/*
 * Event reporting transfer progress as direction, byte count, percent done and the transferred
 * bytes.
 */
package teltetix;

public class RESTTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;

	public RESTTransferEvent(Object source) {
		super(source);
	}
}
