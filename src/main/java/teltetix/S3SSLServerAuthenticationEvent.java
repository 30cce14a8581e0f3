/*
 * Event carrying a server certificate's encoded bytes, subject, issuer and status, plus a writable
 * accept flag.
 */
package teltetix;

public class S3SSLServerAuthenticationEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	public boolean accept = false;

	public S3SSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
