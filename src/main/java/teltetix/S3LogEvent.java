/*
 * Event carrying an integer log level, a message text and a log type string.
 */
package teltetix;

public class S3LogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public S3LogEvent(Object source) {
		super(source);
	}
}
