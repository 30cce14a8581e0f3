/*
 * Event object describing a CardDAV connection change: its event text, status code and
 * description.
 */
package teltetix;

public class CardDAVConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public CardDAVConnectionStatusEvent(Object source) {
		super(source);
	}
}
