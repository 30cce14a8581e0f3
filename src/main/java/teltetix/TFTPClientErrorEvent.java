/*
 * Error event data: an integer error code and a description string.
 */
package teltetix;

public class TFTPClientErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public TFTPClientErrorEvent(Object source) {
		super(source);
	}
}
