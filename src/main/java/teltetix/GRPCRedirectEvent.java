/*
 * Event object with a redirect location and an accept flag that starts false.
 */
package teltetix;

public class GRPCRedirectEvent extends java.util.EventObject {
	public String location = null;
	public boolean accept = false;

	public GRPCRedirectEvent(Object source) {
		super(source);
	}
}
