/*
 * Callback contract for the RSS component with sixteen handlers, one for each event class,
 * covering connection lifecycle, HTTP status, headers, cookies, redirects, transfers, logging,
 * errors, SSL checks and OPML header and outline entries.
 */
package teltetix;

public interface RSSEventListener extends java.util.EventListener {
	public void connected(RSSConnectedEvent e);
	public void connectionStatus(RSSConnectionStatusEvent e);
	public void disconnected(RSSDisconnectedEvent e);
	public void endTransfer(RSSEndTransferEvent e);
	public void error(RSSErrorEvent e);
	public void header(RSSHeaderEvent e);
	public void log(RSSLogEvent e);
	public void OPMLHeader(RSSOPMLHeaderEvent e);
	public void OPMLOutline(RSSOPMLOutlineEvent e);
	public void redirect(RSSRedirectEvent e);
	public void setCookie(RSSSetCookieEvent e);
	public void SSLServerAuthentication(RSSSSLServerAuthenticationEvent e);
	public void SSLStatus(RSSSSLStatusEvent e);
	public void startTransfer(RSSStartTransferEvent e);
	public void status(RSSStatusEvent e);
	public void transfer(RSSTransferEvent e);
}
