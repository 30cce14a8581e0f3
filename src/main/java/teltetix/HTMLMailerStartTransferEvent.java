/*
 * Event object that only carries an int direction, zero by default, beside its source.
 */
package teltetix;

public class HTMLMailerStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public HTMLMailerStartTransferEvent(Object source) {
		super(source);
	}
}
