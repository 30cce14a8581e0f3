/*
 * Incoming data event: the raw bytes in text, plus an EOL flag that defaults to false.
 */
package teltetix;

public class TCPClientDataInEvent extends java.util.EventObject {
	public byte[] text = null;
	public boolean EOL = false;

	public TCPClientDataInEvent(Object source) {
		super(source);
	}
}
