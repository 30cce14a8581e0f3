/*
 * Event that carries only its source; the EventObject constructor rejects a null source.
 */
package teltetix;

public class UDPReadyToSendEvent extends java.util.EventObject {
	public UDPReadyToSendEvent(Object source) {
		super(source);
	}
}
