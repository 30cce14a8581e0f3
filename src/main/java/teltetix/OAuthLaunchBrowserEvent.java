/*
 * Event object holding a URL string and a command string, both public and mutable.
 */
package teltetix;

public class OAuthLaunchBrowserEvent extends java.util.EventObject {
	public String URL = null;
	public String command = null;

	public OAuthLaunchBrowserEvent(Object source) {
		super(source);
	}
}
