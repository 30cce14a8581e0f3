/*
 * Event object with no fields of its own, passed to the readyToSend callback.
 */
package teltetix;

public class MCastReadyToSendEvent extends java.util.EventObject {
	public MCastReadyToSendEvent(Object source) {
		super(source);
	}
}
