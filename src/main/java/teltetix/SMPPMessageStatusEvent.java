/*
 * Event reporting a message id with its integer state and error codes and a final date.
 */
package teltetix;

public class SMPPMessageStatusEvent extends java.util.EventObject {
	public String messageId = null;
	public int messageState = 0;
	public int messageError = 0;
	public String finalDate = null;

	public SMPPMessageStatusEvent(Object source) {
		super(source);
	}
}
