/*
 * Transfer progress event for a connectionId: a direction, a long byte count, the percent done,
 * and the transferred bytes.
 */
package teltetix;

public class TFTPServerTransferEvent extends java.util.EventObject {
	public String connectionId = null;
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;

	public TFTPServerTransferEvent(Object source) {
		super(source);
	}
}
