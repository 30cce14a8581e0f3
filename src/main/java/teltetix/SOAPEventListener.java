/*
 * Callback contract for SOAP events. An implementer must supply all fourteen methods, one per
 * event class, because none of them has a default body. Extending EventListener marks this as a
 * listener type.
 */
package teltetix;

public interface SOAPEventListener extends java.util.EventListener {
	public void connected(SOAPConnectedEvent e);
	public void connectionStatus(SOAPConnectionStatusEvent e);
	public void disconnected(SOAPDisconnectedEvent e);
	public void endTransfer(SOAPEndTransferEvent e);
	public void error(SOAPErrorEvent e);
	public void header(SOAPHeaderEvent e);
	public void log(SOAPLogEvent e);
	public void redirect(SOAPRedirectEvent e);
	public void setCookie(SOAPSetCookieEvent e);
	public void SSLServerAuthentication(SOAPSSLServerAuthenticationEvent e);
	public void SSLStatus(SOAPSSLStatusEvent e);
	public void startTransfer(SOAPStartTransferEvent e);
	public void status(SOAPStatusEvent e);
	public void transfer(SOAPTransferEvent e);
}
