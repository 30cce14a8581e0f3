/*
 * Event carrying a single status message string, null until it is set.
 */
package teltetix;

public class RSSSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public RSSSSLStatusEvent(Object source) {
		super(source);
	}
}
