/*
 * Callback contract with ten methods for the POP events, each taking its own event class. An
 * implementer must define all ten, leaving unused ones with empty bodies.
 */
package teltetix;

public interface POPEventListener extends java.util.EventListener {
	public void connectionStatus(POPConnectionStatusEvent e);
	public void endTransfer(POPEndTransferEvent e);
	public void error(POPErrorEvent e);
	public void header(POPHeaderEvent e);
	public void messageList(POPMessageListEvent e);
	public void PITrail(POPPITrailEvent e);
	public void SSLServerAuthentication(POPSSLServerAuthenticationEvent e);
	public void SSLStatus(POPSSLStatusEvent e);
	public void startTransfer(POPStartTransferEvent e);
	public void transfer(POPTransferEvent e);
}
