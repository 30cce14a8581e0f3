/*
 * Event object with a redirect location and an accept flag that starts false.
 */
package teltetix;

public class CardDAVRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public CardDAVRedirectEvent(Object source) {
		super(source);
	}
}
