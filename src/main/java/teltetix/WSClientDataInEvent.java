/*
 * Incoming data event: an integer dataFormat, the raw bytes in text, and EOM and EOL flags that
 * default to false.
 */
package teltetix;

public class WSClientDataInEvent extends java.util.EventObject {
	public int dataFormat = 0;
	public byte[] text = null;
	public boolean EOM = false;
	public boolean EOL = false;

	public WSClientDataInEvent(Object source) {
		super(source);
	}
}
