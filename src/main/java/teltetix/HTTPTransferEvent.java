/*
 * Event object reporting transfer progress with direction, long byte count, percent done and raw
 * text bytes.
 */
package teltetix;

public class HTTPTransferEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public int percentDone = 0;
	public byte[] text = null;

	public HTTPTransferEvent(Object source) {
		super(source);
	}
}
