/*
 * Error event data: an integer error code and a description string.
 */
package teltetix;

public class WebFormErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public WebFormErrorEvent(Object source) {
		super(source);
	}
}
