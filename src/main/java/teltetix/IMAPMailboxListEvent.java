/*
 * Event object giving a mailbox name, its separator string and its flags string.
 */
package teltetix;

public class IMAPMailboxListEvent extends java.util.EventObject {
	public String mailbox = null;
	public String separator = null;
	public String flags = null;

	public IMAPMailboxListEvent(Object source) {
		super(source);
	}
}
