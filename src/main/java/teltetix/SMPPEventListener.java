/*
 * Callback contract for the SMPP component with ten handlers, one for each event class, covering
 * connection lifecycle, errors, incoming messages, message status, PI trail, readiness to send and
 * SSL checks.
 */
package teltetix;

public interface SMPPEventListener extends java.util.EventListener {
	public void connected(SMPPConnectedEvent e);
	public void connectionStatus(SMPPConnectionStatusEvent e);
	public void disconnected(SMPPDisconnectedEvent e);
	public void error(SMPPErrorEvent e);
	public void messageIn(SMPPMessageInEvent e);
	public void messageStatus(SMPPMessageStatusEvent e);
	public void PITrail(SMPPPITrailEvent e);
	public void readyToSend(SMPPReadyToSendEvent e);
	public void SSLServerAuthentication(SMPPSSLServerAuthenticationEvent e);
	public void SSLStatus(SMPPSSLStatusEvent e);
}
