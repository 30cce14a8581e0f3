/*
 * Error event data: an integer error code and a text description, both public and writable.
 */
package teltetix;

public class SOAPErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public SOAPErrorEvent(Object source) {
		super(source);
	}
}
