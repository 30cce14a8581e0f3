/*
 * Event object carrying only an int percentDone for the progress callback.
 */
package teltetix;

public class MIMEProgressEvent extends java.util.EventObject {
	public int percentDone = 0;

	public MIMEProgressEvent(Object source) {
		super(source);
	}
}
