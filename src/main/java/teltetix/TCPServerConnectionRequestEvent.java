/*
 * Connection request event: the peer address and port, and an accept flag that starts false.
 */
package teltetix;

public class TCPServerConnectionRequestEvent extends java.util.EventObject {
	public String address = null;
	public int port = 0;
	public boolean accept = false;

	public TCPServerConnectionRequestEvent(Object source) {
		super(source);
	}
}
