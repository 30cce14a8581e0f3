/*
 * Event object pairing an int error code with a description text.
 */
package teltetix;

public class XMPPErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public XMPPErrorEvent(Object source) {
		super(source);
	}
}
