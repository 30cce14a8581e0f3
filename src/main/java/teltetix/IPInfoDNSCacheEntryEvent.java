/*
 * Event object describing one DNS cache record: name, int record type, time to live, data length,
 * and section, value and extra info strings.
 */
package teltetix;

public class IPInfoDNSCacheEntryEvent extends java.util.EventObject {
	public String recordName = null;
	public int recordType = 0;
	public int timeToLive = 0;
	public int dataLength = 0;
	public String section = null;
	public String recordValue = null;
	public String recordInfo = null;

	public IPInfoDNSCacheEntryEvent(Object source) {
		super(source);
	}
}
