/*
 * Callback contract for the OData events, with fifteen methods that each take their own OData
 * event class. None has a body, so an implementer must define all fifteen, with empty bodies for
 * events it ignores. It extends EventListener to mark it as a java.util listener type.
 */
package teltetix;

public interface ODataEventListener extends java.util.EventListener {
	public void connected(ODataConnectedEvent e);
	public void disconnected(ODataDisconnectedEvent e);
	public void endTransfer(ODataEndTransferEvent e);
	public void entity(ODataEntityEvent e);
	public void entry(ODataEntryEvent e);
	public void error(ODataErrorEvent e);
	public void header(ODataHeaderEvent e);
	public void log(ODataLogEvent e);
	public void property(ODataPropertyEvent e);
	public void setCookie(ODataSetCookieEvent e);
	public void SSLServerAuthentication(ODataSSLServerAuthenticationEvent e);
	public void SSLStatus(ODataSSLStatusEvent e);
	public void startTransfer(ODataStartTransferEvent e);
	public void status(ODataStatusEvent e);
	public void transfer(ODataTransferEvent e);
}
