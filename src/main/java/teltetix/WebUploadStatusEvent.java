/*
 * Event object with an HTTP version, an int status code and a description.
 */
package teltetix;

public class WebUploadStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public WebUploadStatusEvent(Object source) {
		super(source);
	}
}
