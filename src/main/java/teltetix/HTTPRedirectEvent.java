/*
 * Event object with a redirect location and an accept flag, false until set.
 */
package teltetix;

public class HTTPRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public HTTPRedirectEvent(Object source) {
		super(source);
	}
}
