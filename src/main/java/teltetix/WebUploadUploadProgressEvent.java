/*
 * Event object carrying only an int percent-done value, initially 0.
 */
package teltetix;

public class WebUploadUploadProgressEvent extends java.util.EventObject {
	public int percentDone = 0;

	public WebUploadUploadProgressEvent(Object source) {
		super(source);
	}
}
