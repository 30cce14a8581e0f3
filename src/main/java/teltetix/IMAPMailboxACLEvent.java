/*
 * Event object naming a mailbox, a user and that user's rights string.
 */
package teltetix;

public class IMAPMailboxACLEvent extends java.util.EventObject {
	public String mailbox = null;
	public String user = null;
	public String rights = null;

	public IMAPMailboxACLEvent(Object source) {
		super(source);
	}
}
