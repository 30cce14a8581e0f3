/*
 * Event carrying the HTTP version string, numeric status code and status description.
 */
package teltetix;

public class RSSStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public RSSStatusEvent(Object source) {
		super(source);
	}
}
