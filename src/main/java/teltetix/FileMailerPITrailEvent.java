/*
 * Event object for the PITrail callback, holding a direction and a message.
 */
package teltetix;

public class FileMailerPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public String message = null;

	public FileMailerPITrailEvent(Object source) {
		super(source);
	}
}
