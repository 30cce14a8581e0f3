/*
 * Redirect event data: a location string and a public accept flag that starts false and can be
 * written by any code holding the event.
 */
package teltetix;

public class SOAPRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public SOAPRedirectEvent(Object source) {
		super(source);
	}
}
