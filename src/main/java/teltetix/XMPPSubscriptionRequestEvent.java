/*
 * Event object with a sender and a domain, plus an accept flag that starts false.
 */
package teltetix;

public class XMPPSubscriptionRequestEvent extends java.util.EventObject {
	public String from = null;
	public String domain = null;
	public boolean accept = false;

	public XMPPSubscriptionRequestEvent(Object source) {
		super(source);
	}
}
