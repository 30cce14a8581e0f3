/*
 * Event object reporting a finished request by int id, with its status code and description.
 */
package teltetix;

public class IPInfoRequestCompleteEvent extends java.util.EventObject {
	public int requestId = 0;
	public int statusCode = 0;
	public String description = null;

	public IPInfoRequestCompleteEvent(Object source) {
		super(source);
	}
}
