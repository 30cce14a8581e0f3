/*
 * Transfer progress event: a direction, a long byte count, the percent done, and the transferred
 * bytes.
 */
package teltetix;

public class WebDAVTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;

	public WebDAVTransferEvent(Object source) {
		super(source);
	}
}
