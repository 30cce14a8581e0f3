/*
 * Event describing one listed message by its number, UID and size, defaulting to zero or null.
 */
package teltetix;

public class POPMessageListEvent extends java.util.EventObject {
	public int messageNumber = 0;
	public String messageUID = null;
	public int messageSize = 0;

	public POPMessageListEvent(Object source) {
		super(source);
	}
}
