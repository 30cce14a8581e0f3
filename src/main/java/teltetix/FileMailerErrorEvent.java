/*
 * Event object pairing a FileMailer error code with its description text.
 */
package teltetix;

public class FileMailerErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public FileMailerErrorEvent(Object source) {
		super(source);
	}
}
