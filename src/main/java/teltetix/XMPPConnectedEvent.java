/*
 * Event object pairing an int status code with a description on connect.
 */
package teltetix;

public class XMPPConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public XMPPConnectedEvent(Object source) {
		super(source);
	}
}
