/*
 * Event that carries only its source and has no extra fields.
 */
package teltetix;

public class WSClientReadyToSendEvent extends java.util.EventObject {
	public WSClientReadyToSendEvent(Object source) {
		super(source);
	}
}
