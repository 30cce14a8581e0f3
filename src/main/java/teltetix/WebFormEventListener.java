/*
 * Callback contract for WebForm events. Implementers must define all fourteen methods, which cover
 * connection changes, transfer start, progress and end, status, headers, cookies, redirects,
 * logging, errors, and SSL authentication and status.
 */
package teltetix;

public interface WebFormEventListener extends java.util.EventListener {
	public void connected(WebFormConnectedEvent e);
	public void connectionStatus(WebFormConnectionStatusEvent e);
	public void disconnected(WebFormDisconnectedEvent e);
	public void endTransfer(WebFormEndTransferEvent e);
	public void error(WebFormErrorEvent e);
	public void header(WebFormHeaderEvent e);
	public void log(WebFormLogEvent e);
	public void redirect(WebFormRedirectEvent e);
	public void setCookie(WebFormSetCookieEvent e);
	public void SSLServerAuthentication(WebFormSSLServerAuthenticationEvent e);
	public void SSLStatus(WebFormSSLStatusEvent e);
	public void startTransfer(WebFormStartTransferEvent e);
	public void status(WebFormStatusEvent e);
	public void transfer(WebFormTransferEvent e);
}
