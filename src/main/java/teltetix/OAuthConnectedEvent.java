/*
 * Event object carrying the status code and description for the connected callback.
 */
package teltetix;

public class OAuthConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public OAuthConnectedEvent(Object source) {
		super(source);
	}
}
