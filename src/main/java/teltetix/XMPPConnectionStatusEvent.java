/*
 * Event object with a connection event string, an int status code and a description.
 */
package teltetix;

public class XMPPConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public XMPPConnectionStatusEvent(Object source) {
		super(source);
	}
}
