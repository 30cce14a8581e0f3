/*
 * Event object pairing an HTMLMailer error code with its description text.
 */
package teltetix;

public class HTMLMailerErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public HTMLMailerErrorEvent(Object source) {
		super(source);
	}
}
