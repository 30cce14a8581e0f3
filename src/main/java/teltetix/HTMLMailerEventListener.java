/*
 * Callback contract for HTMLMailer events: each of its eight methods takes its own event object,
 * and an implementing class must define all of them, including the capitalised PITrail and SSL
 * methods.
 */
package teltetix;

public interface HTMLMailerEventListener extends java.util.EventListener {
	public void connectionStatus(HTMLMailerConnectionStatusEvent e);
	public void endTransfer(HTMLMailerEndTransferEvent e);
	public void error(HTMLMailerErrorEvent e);
	public void PITrail(HTMLMailerPITrailEvent e);
	public void SSLServerAuthentication(HTMLMailerSSLServerAuthenticationEvent e);
	public void SSLStatus(HTMLMailerSSLStatusEvent e);
	public void startTransfer(HTMLMailerStartTransferEvent e);
	public void transfer(HTMLMailerTransferEvent e);
}
