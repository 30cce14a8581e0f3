/*
 * Event carrying a connection status code and its description, zero and null by default.
 */
package teltetix;

public class RCPConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public RCPConnectedEvent(Object source) {
		super(source);
	}
}
