/*
 * Callback contract for FTP events: each of its nine methods takes its own event object, and an
 * implementing class must define all of them, including the capitalised PITrail and SSL methods.
 */
package teltetix;

public interface FTPEventListener extends java.util.EventListener {
	public void connectionStatus(FTPConnectionStatusEvent e);
	public void dirList(FTPDirListEvent e);
	public void endTransfer(FTPEndTransferEvent e);
	public void error(FTPErrorEvent e);
	public void PITrail(FTPPITrailEvent e);
	public void SSLServerAuthentication(FTPSSLServerAuthenticationEvent e);
	public void SSLStatus(FTPSSLStatusEvent e);
	public void startTransfer(FTPStartTransferEvent e);
	public void transfer(FTPTransferEvent e);
}
