/*
 * Callback contract for the HTTP events, with fourteen methods that each take their own HTTP event
 * class. Because none has a body, an implementer must define every one, leaving unused handlers
 * empty. Extending EventListener marks it as a listener type for java.util event handling.
 */
package teltetix;

public interface HTTPEventListener extends java.util.EventListener {
	public void connected(HTTPConnectedEvent e);
	public void connectionStatus(HTTPConnectionStatusEvent e);
	public void disconnected(HTTPDisconnectedEvent e);
	public void endTransfer(HTTPEndTransferEvent e);
	public void error(HTTPErrorEvent e);
	public void header(HTTPHeaderEvent e);
	public void log(HTTPLogEvent e);
	public void redirect(HTTPRedirectEvent e);
	public void setCookie(HTTPSetCookieEvent e);
	public void SSLServerAuthentication(HTTPSSLServerAuthenticationEvent e);
	public void SSLStatus(HTTPSSLStatusEvent e);
	public void startTransfer(HTTPStartTransferEvent e);
	public void status(HTTPStatusEvent e);
	public void transfer(HTTPTransferEvent e);
}
