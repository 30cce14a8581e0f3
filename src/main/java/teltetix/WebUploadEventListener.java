/*
 * Listener contract for upload sources: each of its fifteen callbacks takes its own event object
 * from this package, and those objects expose public, non-final fields.
 */
package teltetix;

public interface WebUploadEventListener extends java.util.EventListener {
	public void connected(WebUploadConnectedEvent e);
	public void connectionStatus(WebUploadConnectionStatusEvent e);
	public void disconnected(WebUploadDisconnectedEvent e);
	public void endTransfer(WebUploadEndTransferEvent e);
	public void error(WebUploadErrorEvent e);
	public void header(WebUploadHeaderEvent e);
	public void log(WebUploadLogEvent e);
	/**
	 * The redirect and SSLServerAuthentication events carry an accept flag that starts false, so a
	 * handler that leaves it alone leaves it false.
	 */
	public void redirect(WebUploadRedirectEvent e);
	public void setCookie(WebUploadSetCookieEvent e);
	public void SSLServerAuthentication(WebUploadSSLServerAuthenticationEvent e);
	public void SSLStatus(WebUploadSSLStatusEvent e);
	public void startTransfer(WebUploadStartTransferEvent e);
	public void status(WebUploadStatusEvent e);
	public void transfer(WebUploadTransferEvent e);
	public void uploadProgress(WebUploadUploadProgressEvent e);
}
