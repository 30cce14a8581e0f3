/*
 * Event object with no fields beyond the source it was created with.
 */
package teltetix;

public class XMPPReadyToSendEvent extends java.util.EventObject {
	public XMPPReadyToSendEvent(Object source) {
		super(source);
	}
}
