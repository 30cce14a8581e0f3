/*
 * Ready-to-send event data that names the connection by its connectionId string.
 */
package teltetix;

public class TCPServerReadyToSendEvent extends java.util.EventObject {
	public String connectionId = null;

	public TCPServerReadyToSendEvent(Object source) {
		super(source);
	}
}
