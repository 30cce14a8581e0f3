/*
 * Incoming data event keyed by connectionId, with the raw bytes and an EOL flag.
 */
package teltetix;

public class TCPServerDataInEvent extends java.util.EventObject {
	public String connectionId = null;
	public byte[] text = null;
	public boolean EOL = false;

	public TCPServerDataInEvent(Object source) {
		super(source);
	}
}
