/*
 * Event object holding a server certificate's encoded bytes, subject, issuer and status text, plus
 * an accept flag that a listener can change.
 */
package teltetix;

public class HTMLMailerSSLServerAuthenticationEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	/**
	 * Starts false, so it stays false unless a listener sets it on the event it receives.
	 */
	public boolean accept = false;

	public HTMLMailerSSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
