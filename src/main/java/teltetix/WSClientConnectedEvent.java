/*
 * Connection event data: a status code and a description, defaulting to zero and null.
 */
package teltetix;

public class WSClientConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public WSClientConnectedEvent(Object source) {
		super(source);
	}
}
