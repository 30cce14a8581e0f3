/*
 * Event object reporting transfer progress: direction, a long byte count, percent done and raw
 * bytes.
 */
package teltetix;

public class WebUploadTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;

	public WebUploadTransferEvent(Object source) {
		super(source);
	}
}
