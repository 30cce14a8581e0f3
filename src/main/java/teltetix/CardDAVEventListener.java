/*
 * Callback contract for CardDAV events: each of its fifteen methods takes its own event object,
 * and a class implementing it must define all of them, even for events it ignores.
 */
package teltetix;

public interface CardDAVEventListener extends java.util.EventListener {
	public void connected(CardDAVConnectedEvent e);
	public void connectionStatus(CardDAVConnectionStatusEvent e);
	public void contactDetails(CardDAVContactDetailsEvent e);
	public void disconnected(CardDAVDisconnectedEvent e);
	public void endTransfer(CardDAVEndTransferEvent e);
	public void error(CardDAVErrorEvent e);
	public void header(CardDAVHeaderEvent e);
	public void log(CardDAVLogEvent e);
	public void redirect(CardDAVRedirectEvent e);
	public void setCookie(CardDAVSetCookieEvent e);
	/**
	 * These two method names begin with capitals, so implementations must spell them exactly this
	 * way.
	 */
	public void SSLServerAuthentication(CardDAVSSLServerAuthenticationEvent e);
	public void SSLStatus(CardDAVSSLStatusEvent e);
	public void startTransfer(CardDAVStartTransferEvent e);
	public void status(CardDAVStatusEvent e);
	public void transfer(CardDAVTransferEvent e);
}
