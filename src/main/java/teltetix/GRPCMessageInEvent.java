/*
 * Event object for an incoming message, holding its compressed flag and length.
 */
package teltetix;

public class GRPCMessageInEvent extends java.util.EventObject {
	public boolean compressed = false;
	public int messageLength = 0;

	public GRPCMessageInEvent(Object source) {
		super(source);
	}
}
