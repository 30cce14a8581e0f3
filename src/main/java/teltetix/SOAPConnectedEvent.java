/*
 * Event carrying a connection status code and its description, zero and null by default.
 */
package teltetix;

public class SOAPConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public SOAPConnectedEvent(Object source) {
		super(source);
	}
}
