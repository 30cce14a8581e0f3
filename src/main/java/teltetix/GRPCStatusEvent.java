/*
 * Event object with the HTTP version, status code and description of a response.
 */
package teltetix;

public class GRPCStatusEvent extends java.util.EventObject {
	public String HTTPVersion = null;
	public int statusCode = 0;
	public String description = null;

	public GRPCStatusEvent(Object source) {
		super(source);
	}
}
