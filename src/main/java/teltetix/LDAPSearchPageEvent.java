/*
 * Event object for one search page with message id, DN, result code and description, plus a flag
 * the handler can set.
 */
package teltetix;

public class LDAPSearchPageEvent extends java.util.EventObject {
	public int messageId = 0;
	public String DN = null;
	public int resultCode = 0;
	public String resultDescription = null;
	/**
	 * Starts false; a handler may set it to true on the event it receives.
	 */
	public boolean cancelSearch = false;

	public LDAPSearchPageEvent(Object source) {
		super(source);
	}
}
