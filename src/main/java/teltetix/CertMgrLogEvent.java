/*
 * Event object holding a log message with its integer level and type.
 */
package teltetix;

public class CertMgrLogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public CertMgrLogEvent(Object source) {
		super(source);
	}
}
