/*
 * Event object that only carries an int direction for the endTransfer callback.
 */
package teltetix;

public class OAuthEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public OAuthEndTransferEvent(Object source) {
		super(source);
	}
}
