/*
 * Incoming datagram event: the datagram bytes plus the source address and port.
 */
package teltetix;

public class UDPDataInEvent extends java.util.EventObject {
	public byte[] datagram = null;
	public String sourceAddress = null;
	public int sourcePort = 0;

	public UDPDataInEvent(Object source) {
		super(source);
	}
}
