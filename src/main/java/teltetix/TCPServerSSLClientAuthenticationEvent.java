/*
 * Client certificate event for one connectionId: the encoded certificate bytes, subject, issuer
 * and status, and an accept flag that starts false.
 */
package teltetix;

public class TCPServerSSLClientAuthenticationEvent extends java.util.EventObject {
	public String connectionId = null;
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	public boolean accept = false;

	public TCPServerSSLClientAuthenticationEvent(Object source) {
		super(source);
	}
}
