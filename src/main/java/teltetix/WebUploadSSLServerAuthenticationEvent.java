/*
 * Event object holding a server certificate's encoded bytes, subject, issuer and status, plus an
 * accept flag that starts false.
 */
package teltetix;

public class WebUploadSSLServerAuthenticationEvent extends java.util.EventObject {
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	public boolean accept = false;

	public WebUploadSSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
