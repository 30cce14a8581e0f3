/*
 * Header event data that pairs a field name with its value, both strings.
 */
package teltetix;

public class WebDAVHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public WebDAVHeaderEvent(Object source) {
		super(source);
	}
}
