/*
 * Event object marking a transfer start, with an int direction initially 0.
 */
package teltetix;

public class WebUploadStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public WebUploadStartTransferEvent(Object source) {
		super(source);
	}
}
