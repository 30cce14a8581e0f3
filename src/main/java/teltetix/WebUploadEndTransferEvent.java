/*
 * Event object marking a transfer's end, with an int direction initially 0.
 */
package teltetix;

public class WebUploadEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public WebUploadEndTransferEvent(Object source) {
		super(source);
	}
}
