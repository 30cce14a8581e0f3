/*
 * Callback contract for FileMailer events: each of its eight methods takes its own event object,
 * and an implementing class must define all of them, including the capitalised PITrail and SSL
 * methods.
 */
package teltetix;

public interface FileMailerEventListener extends java.util.EventListener {
	public void connectionStatus(FileMailerConnectionStatusEvent e);
	public void endTransfer(FileMailerEndTransferEvent e);
	public void error(FileMailerErrorEvent e);
	public void PITrail(FileMailerPITrailEvent e);
	public void SSLServerAuthentication(FileMailerSSLServerAuthenticationEvent e);
	public void SSLStatus(FileMailerSSLStatusEvent e);
	public void startTransfer(FileMailerStartTransferEvent e);
	public void transfer(FileMailerTransferEvent e);
}
