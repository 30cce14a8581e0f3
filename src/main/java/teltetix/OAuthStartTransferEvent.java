/*
 * Event object that only carries an int direction for the startTransfer callback.
 */
package teltetix;

public class OAuthStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public OAuthStartTransferEvent(Object source) {
		super(source);
	}
}
