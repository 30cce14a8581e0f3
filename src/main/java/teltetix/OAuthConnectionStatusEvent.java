/*
 * Event object carrying a connection event name with its status code and description, all public
 * and unset at first.
 */
package teltetix;

public class OAuthConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public OAuthConnectionStatusEvent(Object source) {
		super(source);
	}
}
