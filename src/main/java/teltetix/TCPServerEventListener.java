/*
 * Callback contract for TCPServer events. Implementers must define all nine methods. Every event
 * except the one for connectionRequest carries a connectionId; that event carries an address and
 * port instead.
 */
package teltetix;

public interface TCPServerEventListener extends java.util.EventListener {
	public void connected(TCPServerConnectedEvent e);
	public void connectionRequest(TCPServerConnectionRequestEvent e);
	public void dataIn(TCPServerDataInEvent e);
	public void disconnected(TCPServerDisconnectedEvent e);
	public void error(TCPServerErrorEvent e);
	public void readyToSend(TCPServerReadyToSendEvent e);
	public void SSLClientAuthentication(TCPServerSSLClientAuthenticationEvent e);
	public void SSLConnectionRequest(TCPServerSSLConnectionRequestEvent e);
	public void SSLStatus(TCPServerSSLStatusEvent e);
}
