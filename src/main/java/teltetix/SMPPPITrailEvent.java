/*
 * Event carrying one raw PDU with its direction, command length, id, description, status and
 * sequence number.
 */
package teltetix;

public class SMPPPITrailEvent extends java.util.EventObject {
	public int direction = 0;
	public byte[] PDU = null;
	public int commandLength = 0;
	public int commandId = 0;
	public String commandDescription = null;
	public String commandStatus = null;
	public int sequenceNumber = 0;

	public SMPPPITrailEvent(Object source) {
		super(source);
	}
}
