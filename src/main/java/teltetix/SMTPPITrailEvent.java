/*
 * Event carrying one trail message string together with an integer direction code.
 */
package teltetix;

public class SMTPPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public String message = null;

	public SMTPPITrailEvent(Object source) {
		super(source);
	}
}
