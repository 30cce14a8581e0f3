/*
 * Event object carrying a single SSL status message for CardDAV.
 */
package teltetix;

public class CardDAVSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public CardDAVSSLStatusEvent(Object source) {
		super(source);
	}
}
