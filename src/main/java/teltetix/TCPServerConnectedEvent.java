/*
 * Connection event data tagged with a connectionId string, plus a status code and a description.
 */
package teltetix;

public class TCPServerConnectedEvent extends java.util.EventObject {
	public String connectionId = null;
	public int statusCode = 0;
	public String description = null;

	public TCPServerConnectedEvent(Object source) {
		super(source);
	}
}
