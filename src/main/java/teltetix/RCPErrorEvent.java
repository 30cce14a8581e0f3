/*
 * Event carrying an integer error code and its description, zero and null by default.
 */
package teltetix;

public class RCPErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public RCPErrorEvent(Object source) {
		super(source);
	}
}
