/*
 * Event object pairing an int error code with its description text.
 */
package teltetix;

public class MXErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public MXErrorEvent(Object source) {
		super(source);
	}
}
