/*
 * Event object reporting transfer progress: direction, long byte count, percent done, and text
 * held as a String rather than bytes.
 */
package teltetix;

public class IMAPTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public String text = null;

	public IMAPTransferEvent(Object source) {
		super(source);
	}
}
