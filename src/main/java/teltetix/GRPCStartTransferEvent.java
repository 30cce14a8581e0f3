/*
 * Event object that only records the direction of a starting gRPC transfer.
 */
package teltetix;

public class GRPCStartTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public GRPCStartTransferEvent(Object source) {
		super(source);
	}
}
