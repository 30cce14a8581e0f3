/*
 * Event that carries only its source and has no extra fields.
 */
package teltetix;

public class TelnetReadyToSendEvent extends java.util.EventObject {
	public TelnetReadyToSendEvent(Object source) {
		super(source);
	}
}
