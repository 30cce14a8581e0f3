/*
 * Event data for a disconnection, carrying a status code and a description that default to zero
 * and null.
 */
package teltetix;

public class SOAPDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public SOAPDisconnectedEvent(Object source) {
		super(source);
	}
}
