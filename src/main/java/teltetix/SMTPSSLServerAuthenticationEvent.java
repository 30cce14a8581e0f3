/*
 * Event carrying a server certificate's encoded bytes, subject, issuer and status, plus a writable
 * accept flag that starts false.
 */
package teltetix;

public class SMTPSSLServerAuthenticationEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	public boolean accept = false;

	public SMTPSSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
