/*
 * Event carrying only a percent-done integer, which starts at zero.
 */
package teltetix;

public class RCPProgressEvent extends java.util.EventObject {
	public int percentDone = 0;

	public RCPProgressEvent(Object source) {
		super(source);
	}
}
