/*
 * Connection event data for a connectionId, with a status code and a description.
 */
package teltetix;

public class TFTPServerConnectedEvent extends java.util.EventObject {
	public String connectionId = null;
	public int statusCode = 0;
	public String description = null;

	public TFTPServerConnectedEvent(Object source) {
		super(source);
	}
}
