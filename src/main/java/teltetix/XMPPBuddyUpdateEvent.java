/*
 * Event object carrying only an int buddyIdx, initially 0.
 */
package teltetix;

public class XMPPBuddyUpdateEvent extends java.util.EventObject {
	public int buddyIdx = 0;

	public XMPPBuddyUpdateEvent(Object source) {
		super(source);
	}
}
