/*
 * Event object with the HTTP version, status code and description of a response.
 */
package teltetix;

public class CardDAVStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public CardDAVStatusEvent(Object source) {
		super(source);
	}
}
