/*
 * Event object summarizing one message: id, subject, date and sender as strings, flags text, and
 * size as a long.
 */
package teltetix;

public class IMAPMessageInfoEvent extends java.util.EventObject {
	public String messageId = null;
	public String subject = null;
	public String messageDate = null;
	public String from = null;
	public String flags = null;
	public long size = 0;

	public IMAPMessageInfoEvent(Object source) {
		super(source);
	}
}
