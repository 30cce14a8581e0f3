/*
 * Callback contract for gRPC events: each of its thirteen methods takes its own event object, and
 * a class implementing it must define all of them, even for events it ignores.
 */
package teltetix;

public interface GRPCEventListener extends java.util.EventListener {
	public void connected(GRPCConnectedEvent e);
	public void connectionStatus(GRPCConnectionStatusEvent e);
	public void disconnected(GRPCDisconnectedEvent e);
	public void endTransfer(GRPCEndTransferEvent e);
	public void error(GRPCErrorEvent e);
	public void log(GRPCLogEvent e);
	public void messageIn(GRPCMessageInEvent e);
	public void redirect(GRPCRedirectEvent e);
	/**
	 * These two method names begin with capitals, so implementations must spell them exactly this
	 * way.
	 */
	public void SSLServerAuthentication(GRPCSSLServerAuthenticationEvent e);
	public void SSLStatus(GRPCSSLStatusEvent e);
	public void startTransfer(GRPCStartTransferEvent e);
	public void status(GRPCStatusEvent e);
	public void transfer(GRPCTransferEvent e);
}
