/*
 * Callback contract for TCPClient events. Implementers must define all eight methods, including
 * dataIn for received bytes and readyToSend, since none has a default body.
 */
package teltetix;

public interface TCPClientEventListener extends java.util.EventListener {
	public void connected(TCPClientConnectedEvent e);
	public void connectionStatus(TCPClientConnectionStatusEvent e);
	public void dataIn(TCPClientDataInEvent e);
	public void disconnected(TCPClientDisconnectedEvent e);
	public void error(TCPClientErrorEvent e);
	public void readyToSend(TCPClientReadyToSendEvent e);
	public void SSLServerAuthentication(TCPClientSSLServerAuthenticationEvent e);
	public void SSLStatus(TCPClientSSLStatusEvent e);
}
