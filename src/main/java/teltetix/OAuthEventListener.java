/*
 * Callback contract for the OAuth events, with sixteen methods that each take their own OAuth
 * event class. Implementers must define every one, with empty bodies where nothing is needed. The
 * redirect and SSL server authentication events carry an accept flag, false at first, that a
 * handler may set.
 */
package teltetix;

public interface OAuthEventListener extends java.util.EventListener {
	public void connected(OAuthConnectedEvent e);
	public void connectionStatus(OAuthConnectionStatusEvent e);
	public void disconnected(OAuthDisconnectedEvent e);
	public void endTransfer(OAuthEndTransferEvent e);
	public void error(OAuthErrorEvent e);
	public void header(OAuthHeaderEvent e);
	public void launchBrowser(OAuthLaunchBrowserEvent e);
	public void log(OAuthLogEvent e);
	public void redirect(OAuthRedirectEvent e);
	public void returnURL(OAuthReturnURLEvent e);
	public void setCookie(OAuthSetCookieEvent e);
	public void SSLServerAuthentication(OAuthSSLServerAuthenticationEvent e);
	public void SSLStatus(OAuthSSLStatusEvent e);
	public void startTransfer(OAuthStartTransferEvent e);
	public void status(OAuthStatusEvent e);
	public void transfer(OAuthTransferEvent e);
}
