/*
 * Event object describing a gRPC connection change: its event text, status code and description.
 */
package teltetix;

public class GRPCConnectionStatusEvent extends java.util.EventObject {
	public String connectionEvent = null;
	public int statusCode = 0;
	public String description = null;

	public GRPCConnectionStatusEvent(Object source) {
		super(source);
	}
}
