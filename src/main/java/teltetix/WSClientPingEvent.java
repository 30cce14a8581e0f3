/*
 * Ping event data: the payload bytes and a response flag that defaults to false.
 */
package teltetix;

public class WSClientPingEvent extends java.util.EventObject {
	public byte[] payload = null;
	public boolean response = false;

	public WSClientPingEvent(Object source) {
		super(source);
	}
}
