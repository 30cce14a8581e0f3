/*
 * Event object pairing an int error code with its description text.
 */
package teltetix;

public class HTTPErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public HTTPErrorEvent(Object source) {
		super(source);
	}
}
