/*
 * Holds one log callback's level, message and type for the listener.
 */
package braravik;

import java.util.EventObject;

public class CMSLogEvent extends EventObject {
	public int logLevel = 0;
	public String message = null;
	public String logType = null;
	
	CMSLogEvent(Object source) {
		super(source);
	}
}
