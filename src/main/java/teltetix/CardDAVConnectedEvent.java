/*
 * Event object carrying the status code and description of a CardDAV connection.
 */
package teltetix;

public class CardDAVConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public CardDAVConnectedEvent(Object source) {
		super(source);
	}
}
