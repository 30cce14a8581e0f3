/*
 * Event object carrying only an int percentDone for the progress callback.
 */
package teltetix;

public class NetCodeProgressEvent extends java.util.EventObject {
	public int percentDone = 0;

	public NetCodeProgressEvent(Object source) {
		super(source);
	}
}
