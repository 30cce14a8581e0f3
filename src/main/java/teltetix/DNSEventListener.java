/*
 * Callback contract for DNS events; its five methods each take their own event object, and all
 * must be implemented.
 */
package teltetix;

public interface DNSEventListener extends java.util.EventListener {
	public void error(DNSErrorEvent e);
	public void log(DNSLogEvent e);
	public void response(DNSResponseEvent e);
	public void SSLServerAuthentication(DNSSSLServerAuthenticationEvent e);
	public void SSLStatus(DNSSSLStatusEvent e);
}
