/*
 * Event object with no fields beyond the source it was created with.
 */
package teltetix;

public class XMPPSyncEvent extends java.util.EventObject {
	public XMPPSyncEvent(Object source) {
		super(source);
	}
}
