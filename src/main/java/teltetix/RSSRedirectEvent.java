/*
 * Event holding a redirect location and an accept flag that starts false.
 */
package teltetix;

public class RSSRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public RSSRedirectEvent(Object source) {
		super(source);
	}
}
