/*
 * Redirect event data: a location string and an accept flag that starts false.
 */
package teltetix;

public class WSClientRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public WSClientRedirectEvent(Object source) {
		super(source);
	}
}
