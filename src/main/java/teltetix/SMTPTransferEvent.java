/*
 * Event reporting transfer progress as direction, byte count, percent done and transferred bytes.
 */
package teltetix;

public class SMTPTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;

	public SMTPTransferEvent(Object source) {
		super(source);
	}
}
