/*
 * Event carrying the HTTP version string, the numeric status code and the status description.
 */
package teltetix;

public class RESTStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public RESTStatusEvent(Object source) {
		super(source);
	}
}
