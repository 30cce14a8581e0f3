/*
 * Incoming packet event: facility and severity as both codes and strings, a timestamp, hostname
 * and message, a conforms flag, the raw packet bytes, and the source address and port.
 */
package teltetix;

public class SysLogPacketInEvent extends java.util.EventObject {
	public int facilityCode = 0;
	public String facility = null;
	public int severityCode = 0;
	public String severity = null;
	public String timestamp = null;
	public String hostname = null;
	public String message = null;
	public boolean conforms = false;
	public byte[] packet = null;
	public String sourceAddress = null;
	public int sourcePort = 0;

	public SysLogPacketInEvent(Object source) {
		super(source);
	}
}
