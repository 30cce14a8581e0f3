/*
 * Event object carrying the status code and description of a gRPC disconnection.
 */
package teltetix;

public class GRPCDisconnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public GRPCDisconnectedEvent(Object source) {
		super(source);
	}
}
