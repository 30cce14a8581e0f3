/*
 * Error event data: an error code, a description and the connectionId it concerns.
 */
package teltetix;

public class TCPServerErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;
	public String connectionId = null;

	public TCPServerErrorEvent(Object source) {
		super(source);
	}
}
