/*
 * Event object carrying the status code and description of a CardDAV disconnection.
 */
package teltetix;

public class CardDAVDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public CardDAVDisconnectedEvent(Object source) {
		super(source);
	}
}
