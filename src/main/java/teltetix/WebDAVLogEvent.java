/*
 * Log event data: an integer log level, a message string and a log type string.
 */
package teltetix;

public class WebDAVLogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public WebDAVLogEvent(Object source) {
		super(source);
	}
}
