/*
 * Redirect event data: a location string and an accept flag that starts false.
 */
package teltetix;

public class WebFormRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public WebFormRedirectEvent(Object source) {
		super(source);
	}
}
