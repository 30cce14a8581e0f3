/*
 * Event object carrying a log entry: int level, message text and type string.
 */
package teltetix;

public class OAuthLogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public OAuthLogEvent(Object source) {
		super(source);
	}
}
