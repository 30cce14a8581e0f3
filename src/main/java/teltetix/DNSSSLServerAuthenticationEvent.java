/*
 * Event object describing a server certificate along with the remote address and port it came
 * from.
 */
package teltetix;

public class DNSSSLServerAuthenticationEvent extends java.util.EventObject {
	public String remoteAddress = null;
	public int remotePort = 0;
	public byte[] certEncoded = null;
	public String certSubject = null;
	public String certIssuer = null;
	public String status = null;
	/**
	 * Public and non-final, so a handler can change it; it starts false.
	 */
	public boolean accept = false;

	public DNSSSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
