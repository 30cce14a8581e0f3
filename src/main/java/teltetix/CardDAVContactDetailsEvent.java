/*
 * Event object with one contact resource's URI, response status, ETag and raw contact data.
 */
package teltetix;

public class CardDAVContactDetailsEvent extends java.util.EventObject {
	public String resourceURI = null;
	public String responseStatus = null;
	public String ETag = null;
	public String contactData = null;

	public CardDAVContactDetailsEvent(Object source) {
		super(source);
	}
}
