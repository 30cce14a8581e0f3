/*
 * Event object holding one free/busy entry as a type string and a range string.
 */
package teltetix;

public class CalDAVFreeBusyEvent extends java.util.EventObject {
	public String busyType = null;
	public String busyRange = null;

	public CalDAVFreeBusyEvent(Object source) {
		super(source);
	}
}
