/*
 * Event object with one calendar resource's URI, response status, ETag, raw calendar data and
 * summary.
 */
package teltetix;

public class CalDAVEventDetailsEvent extends java.util.EventObject {
	public String resourceURI = null;
	public String responseStatus = null;
	public String ETag = null;
	public String calendarData = null;
	public String summary = null;

	public CalDAVEventDetailsEvent(Object source) {
		super(source);
	}
}
