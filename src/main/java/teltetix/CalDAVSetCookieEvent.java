/*
 * Event object describing one cookie: name, value, expiry, domain, path and whether it is secure.
 */
package teltetix;

public class CalDAVSetCookieEvent extends java.util.EventObject {
	public String name = null;
	public String value = null;
	public String expires = null;
	public String domain = null;
	public String path = null;
	public boolean secure = false;

	public CalDAVSetCookieEvent(Object source) {
		super(source);
	}
}
