/*
 * Event carrying an integer error code and its description, zero and null by default.
 */
package teltetix;

public class SMPPErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public SMPPErrorEvent(Object source) {
		super(source);
	}
}
