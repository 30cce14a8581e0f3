/*
 * Event object pairing an int error code with a description text.
 */
package teltetix;

public class WebUploadErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public WebUploadErrorEvent(Object source) {
		super(source);
	}
}
