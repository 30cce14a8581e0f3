/*
 * Incoming data event that holds the received bytes in text, which is null by default.
 */
package teltetix;

public class TelnetDataInEvent extends java.util.EventObject {
	public byte[] text = null;

	public TelnetDataInEvent(Object source) {
		super(source);
	}
}
