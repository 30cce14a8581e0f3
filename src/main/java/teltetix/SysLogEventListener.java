/*
 * Callback contract for SysLog events. Implementers must define all eight methods, which cover
 * connection changes, errors, incoming packets, and SSL authentication and status.
 */
package teltetix;

public interface SysLogEventListener extends java.util.EventListener {
	public void connected(SysLogConnectedEvent e);
	public void connectionStatus(SysLogConnectionStatusEvent e);
	public void disconnected(SysLogDisconnectedEvent e);
	public void error(SysLogErrorEvent e);
	public void packetIn(SysLogPacketInEvent e);
	public void SSLClientAuthentication(SysLogSSLClientAuthenticationEvent e);
	public void SSLServerAuthentication(SysLogSSLServerAuthenticationEvent e);
	public void SSLStatus(SysLogSSLStatusEvent e);
}
