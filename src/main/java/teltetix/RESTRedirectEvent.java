/*
 * Event holding a redirect location and an accept flag that starts false.
 */
package teltetix;

public class RESTRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public RESTRedirectEvent(Object source) {
		super(source);
	}
}
