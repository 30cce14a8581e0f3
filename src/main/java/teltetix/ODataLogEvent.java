/*
 * Event object carrying a log entry: int level, message text and type string.
 */
package teltetix;

public class ODataLogEvent extends java.util.EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;

	public ODataLogEvent(Object source) {
		super(source);
	}
}
