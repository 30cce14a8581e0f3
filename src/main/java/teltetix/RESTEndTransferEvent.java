/*
 * Event marking the end of a transfer, holding only an integer direction code.
 */
package teltetix;

public class RESTEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public RESTEndTransferEvent(Object source) {
		super(source);
	}
}
