/*
 * Callback contract for CalDAV events: each of its sixteen methods takes its own event object, and
 * a class implementing it must define all of them, even for events it ignores.
 */
package teltetix;

public interface CalDAVEventListener extends java.util.EventListener {
	public void connected(CalDAVConnectedEvent e);
	public void connectionStatus(CalDAVConnectionStatusEvent e);
	public void disconnected(CalDAVDisconnectedEvent e);
	public void endTransfer(CalDAVEndTransferEvent e);
	public void error(CalDAVErrorEvent e);
	public void eventDetails(CalDAVEventDetailsEvent e);
	public void freeBusy(CalDAVFreeBusyEvent e);
	public void header(CalDAVHeaderEvent e);
	public void log(CalDAVLogEvent e);
	public void redirect(CalDAVRedirectEvent e);
	public void setCookie(CalDAVSetCookieEvent e);
	/**
	 * The method names SSLServerAuthentication and SSLStatus begin with capitals, so
	 * implementations must spell them exactly this way.
	 */
	public void SSLServerAuthentication(CalDAVSSLServerAuthenticationEvent e);
	public void SSLStatus(CalDAVSSLStatusEvent e);
	public void startTransfer(CalDAVStartTransferEvent e);
	public void status(CalDAVStatusEvent e);
	public void transfer(CalDAVTransferEvent e);
}
