/*
 * Event object carrying an int direction and a message string; the EventObject constructor rejects
 * a null source with IllegalArgumentException.
 */
package teltetix;

public class HTMLMailerPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public String message = null;

	public HTMLMailerPITrailEvent(Object source) {
		super(source);
	}
}
