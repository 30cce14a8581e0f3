/*
 * Event carrying a disconnection status code and its description, zero and null by default.
 */
package teltetix;

public class SMPPDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public SMPPDisconnectedEvent(Object source) {
		super(source);
	}
}
