/*
 * Event object carrying an int direction and a message string for the PITrail callback.
 */
package teltetix;

public class IMAPPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public String message = null;

	public IMAPPITrailEvent(Object source) {
		super(source);
	}
}
