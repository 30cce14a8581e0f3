/*
 * Event object for an incoming message: id, sender, domain, resource, an int messageType, subject,
 * thread, plain text, HTML and an other field.
 */
package teltetix;

public class XMPPMessageInEvent extends java.util.EventObject {
	public String messageId = null;
	public String from = null;
	public String domain = null;
	public String resource = null;
	public int messageType = 0;
	public String subject = null;
	public String messageThread = null;
	public String messageText = null;
	public String messageHTML = null;
	public String other = null;

	public XMPPMessageInEvent(Object source) {
		super(source);
	}
}
