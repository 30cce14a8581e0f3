/*
 * Event object that only records the direction of an ending gRPC transfer.
 */
package teltetix;

public class GRPCEndTransferEvent extends java.util.EventObject {
	public int direction = 0;

	public GRPCEndTransferEvent(Object source) {
		super(source);
	}
}
