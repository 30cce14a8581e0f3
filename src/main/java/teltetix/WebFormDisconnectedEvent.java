/*
 * Disconnection event data: a status code and a description, defaulting to zero and null.
 */
package teltetix;

public class WebFormDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public WebFormDisconnectedEvent(Object source) {
		super(source);
	}
}
