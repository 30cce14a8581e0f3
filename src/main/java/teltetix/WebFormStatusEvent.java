/*
 * Event object with an HTTP version, an int status code and a description.
 */
package teltetix;

public class WebFormStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public WebFormStatusEvent(Object source) {
		super(source);
	}
}
