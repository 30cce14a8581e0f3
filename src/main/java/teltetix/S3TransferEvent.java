/*
 * Event reporting transfer progress as direction, byte count, percent done and transferred bytes.
 */
package teltetix;

public class S3TransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;

	public S3TransferEvent(Object source) {
		super(source);
	}
}
