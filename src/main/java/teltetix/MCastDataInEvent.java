/*
 * Event object holding a received datagram's bytes with its source address and port.
 */
package teltetix;

public class MCastDataInEvent extends java.util.EventObject {
	public byte[] datagram = null;
	public String sourceAddress = null;
	public int sourcePort = 0;

	public MCastDataInEvent(Object source) {
		super(source);
	}
}
