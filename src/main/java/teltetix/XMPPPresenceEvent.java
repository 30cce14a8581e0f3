/*
 * Event object with user, domain and resource strings, an int availability and a status text.
 */
package teltetix;

public class XMPPPresenceEvent extends java.util.EventObject {
	public String user = null;
	public String domain = null;
	public String resource = null;
	public int availability = 0;
	public String status = null;

	public XMPPPresenceEvent(Object source) {
		super(source);
	}
}
