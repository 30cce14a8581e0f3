/*
 * Event that carries only its source; the EventObject constructor rejects a null source.
 */
package teltetix;

public class TCPClientReadyToSendEvent extends java.util.EventObject {
	public TCPClientReadyToSendEvent(Object source) {
		super(source);
	}
}
