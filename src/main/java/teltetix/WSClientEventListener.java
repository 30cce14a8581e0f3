/*
 * Callback contract for WSClient events. Implementers must define all thirteen methods, which
 * cover connection changes, incoming data, pings, readiness to send, headers, cookies, redirects,
 * logging, errors, and SSL authentication and status.
 */
package teltetix;

public interface WSClientEventListener extends java.util.EventListener {
	public void connected(WSClientConnectedEvent e);
	public void connectionStatus(WSClientConnectionStatusEvent e);
	public void dataIn(WSClientDataInEvent e);
	public void disconnected(WSClientDisconnectedEvent e);
	public void error(WSClientErrorEvent e);
	public void header(WSClientHeaderEvent e);
	public void log(WSClientLogEvent e);
	public void ping(WSClientPingEvent e);
	public void readyToSend(WSClientReadyToSendEvent e);
	public void redirect(WSClientRedirectEvent e);
	public void setCookie(WSClientSetCookieEvent e);
	public void SSLServerAuthentication(WSClientSSLServerAuthenticationEvent e);
	public void SSLStatus(WSClientSSLStatusEvent e);
}
