/*
 * Event object with an int log level, a message and a log type string.
 */
package teltetix;

public class WebUploadLogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public WebUploadLogEvent(Object source) {
		super(source);
	}
}
