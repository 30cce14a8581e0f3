/*
 * Client certificate event data: the remote address and port, the encoded certificate bytes,
 * subject, issuer and status, and an accept flag that starts false.
 */
package teltetix;

public class SysLogSSLClientAuthenticationEvent extends java.util.EventObject {
	public String remoteAddress = null;
	public int remotePort = 0;
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	public boolean accept = false;

	public SysLogSSLClientAuthenticationEvent(Object source) {
		super(source);
	}
}
