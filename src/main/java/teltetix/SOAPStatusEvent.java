/*
 * Status event data: an HTTP version string, an integer status code and a description.
 */
package teltetix;

public class SOAPStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public SOAPStatusEvent(Object source) {
		super(source);
	}
}
