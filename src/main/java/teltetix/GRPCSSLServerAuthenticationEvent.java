/*
 * Event object describing the server certificate by encoded bytes, subject, issuer and status.
 */
package teltetix;

public class GRPCSSLServerAuthenticationEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	/**
	 * Public and non-final, so a handler can change it; it starts false.
	 */
	public boolean accept = false;

	public GRPCSSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
