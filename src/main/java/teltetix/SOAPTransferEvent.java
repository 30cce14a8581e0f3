/*
 * Transfer progress event data: a direction, a byte count and an integer percent done.
 */
package teltetix;

public class SOAPTransferEvent extends java.util.EventObject {
	public int direction = 0;
	/**
	 * A long rather than an int, so byte counts above about two billion still fit.
	 */
	public long bytesTransferred = 0;
	public int percentDone = 0;

	public SOAPTransferEvent(Object source) {
		super(source);
	}
}
