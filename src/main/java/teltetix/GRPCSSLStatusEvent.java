/*
 * Event object carrying a single SSL status message for gRPC.
 */
package teltetix;

public class GRPCSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public GRPCSSLStatusEvent(Object source) {
		super(source);
	}
}
