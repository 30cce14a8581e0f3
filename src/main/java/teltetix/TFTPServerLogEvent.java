/*
 * Log event for a connectionId: an integer log level, a message and a log type.
 */
package teltetix;

public class TFTPServerLogEvent extends java.util.EventObject {
	public String connectionId = null;
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public TFTPServerLogEvent(Object source) {
		super(source);
	}
}
