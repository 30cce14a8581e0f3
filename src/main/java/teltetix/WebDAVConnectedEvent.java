/*
 * Connection event data: a status code and a description, defaulting to zero and null.
 */
package teltetix;

public class WebDAVConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public WebDAVConnectedEvent(Object source) {
		super(source);
	}
}
