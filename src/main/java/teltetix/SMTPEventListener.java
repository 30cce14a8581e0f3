/*
 * Callback contract for the SMTP component with nine handlers, one for each event class, covering
 * connection status, transfers, errors, address expansion, PI trail and SSL checks.
 */
package teltetix;

public interface SMTPEventListener extends java.util.EventListener {
	public void connectionStatus(SMTPConnectionStatusEvent e);
	public void endTransfer(SMTPEndTransferEvent e);
	public void error(SMTPErrorEvent e);
	public void expand(SMTPExpandEvent e);
	public void PITrail(SMTPPITrailEvent e);
	public void SSLServerAuthentication(SMTPSSLServerAuthenticationEvent e);
	public void SSLStatus(SMTPSSLStatusEvent e);
	public void startTransfer(SMTPStartTransferEvent e);
	public void transfer(SMTPTransferEvent e);
}
