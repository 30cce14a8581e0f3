/*
 * Server certificate event data: the encoded certificate bytes, subject, issuer and status, and an
 * accept flag that starts false.
 */
package teltetix;

public class WSClientSSLServerAuthenticationEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	public boolean accept = false;

	public WSClientSSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
