/*
 * Callback contract for TFTPServer events. Implementers must define all eight methods, which cover
 * connection requests and changes, transfer start, progress and end, logging, and errors.
 */
package teltetix;

public interface TFTPServerEventListener extends java.util.EventListener {
	public void connected(TFTPServerConnectedEvent e);
	public void connectionRequest(TFTPServerConnectionRequestEvent e);
	public void disconnected(TFTPServerDisconnectedEvent e);
	public void endTransfer(TFTPServerEndTransferEvent e);
	public void error(TFTPServerErrorEvent e);
	public void log(TFTPServerLogEvent e);
	public void startTransfer(TFTPServerStartTransferEvent e);
	public void transfer(TFTPServerTransferEvent e);
}
