/*
 * Event object pairing a gRPC error code with its description text.
 */
package teltetix;

public class GRPCErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public GRPCErrorEvent(Object source) {
		super(source);
	}
}
