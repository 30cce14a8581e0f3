/*
 * Event object carrying a single SSL status message for FileMailer.
 */
package teltetix;

public class FileMailerSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public FileMailerSSLStatusEvent(Object source) {
		super(source);
	}
}
