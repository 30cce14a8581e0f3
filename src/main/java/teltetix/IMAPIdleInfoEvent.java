/*
 * Event object with an idle message and a cancel flag that starts false.
 */
package teltetix;

public class IMAPIdleInfoEvent extends java.util.EventObject {
	public String message = null;
	public boolean cancel = false;

	public IMAPIdleInfoEvent(Object source) {
		super(source);
	}
}
