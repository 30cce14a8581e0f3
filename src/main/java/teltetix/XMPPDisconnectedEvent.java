/*
 * Event object pairing an int status code with a description on disconnect.
 */
package teltetix;

public class XMPPDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public XMPPDisconnectedEvent(Object source) {
		super(source);
	}
}
