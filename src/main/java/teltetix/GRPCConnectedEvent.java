/*
 * Event object carrying the status code and description of a gRPC connection.
 */
package teltetix;

public class GRPCConnectedEvent extends java.util.EventObject {
	public int statusCode = 0;
	public String description = null;

	public GRPCConnectedEvent(Object source) {
		super(source);
	}
}
