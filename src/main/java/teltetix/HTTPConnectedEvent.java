/*
 * Event object carrying the status code and description for the connected callback.
 */
package teltetix;

public class HTTPConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public HTTPConnectedEvent(Object source) {
		super(source);
	}
}
