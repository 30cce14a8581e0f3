/*
 * Cookie event data: name, value, expires, domain and path strings, plus a secure flag that
 * defaults to false.
 */
package teltetix;

public class SOAPSetCookieEvent extends java.util.EventObject {
	public String name = null;
	public String value = null;
	public String expires = null;
	public String domain = null;
	public String path = null;
	public boolean secure = false;

	public SOAPSetCookieEvent(Object source) {
		super(source);
	}
}
