/*
 * Event object for the PITrail callback, holding a direction and a message.
 */
package teltetix;

public class FTPPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public String message = null;

	public FTPPITrailEvent(Object source) {
		super(source);
	}
}
