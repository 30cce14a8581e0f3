/*
 * Log event data: an integer log level, a message string and a log type string.
 */
package teltetix;

public class WSClientLogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public WSClientLogEvent(Object source) {
		super(source);
	}
}
