/*
 * Event carrying an integer log level, a message text and a log type string.
 */
package teltetix;

public class RESTLogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public RESTLogEvent(Object source) {
		super(source);
	}
}
