/*
 * Event object pairing an int error code with its description text.
 */
package teltetix;

public class NetClockErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public NetClockErrorEvent(Object source) {
		super(source);
	}
}
