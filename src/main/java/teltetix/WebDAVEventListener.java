/*
 * Callback contract for WebDAV events. Implementers must define all sixteen methods, because none
 * has a default body. Besides callbacks for connection changes, headers, cookies, redirects,
 * status, logging, errors, SSL, and transfer start, progress and end, dirList and
 * resourceProperties report listing entries and resource properties.
 */
package teltetix;

public interface WebDAVEventListener extends java.util.EventListener {
	public void connected(WebDAVConnectedEvent e);
	public void connectionStatus(WebDAVConnectionStatusEvent e);
	public void dirList(WebDAVDirListEvent e);
	public void disconnected(WebDAVDisconnectedEvent e);
	public void endTransfer(WebDAVEndTransferEvent e);
	public void error(WebDAVErrorEvent e);
	public void header(WebDAVHeaderEvent e);
	public void log(WebDAVLogEvent e);
	public void redirect(WebDAVRedirectEvent e);
	public void resourceProperties(WebDAVResourcePropertiesEvent e);
	public void setCookie(WebDAVSetCookieEvent e);
	public void SSLServerAuthentication(WebDAVSSLServerAuthenticationEvent e);
	public void SSLStatus(WebDAVSSLStatusEvent e);
	public void startTransfer(WebDAVStartTransferEvent e);
	public void status(WebDAVStatusEvent e);
	public void transfer(WebDAVTransferEvent e);
}
