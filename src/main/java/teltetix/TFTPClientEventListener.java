/*
 * Callback contract for TFTPClient events. Implementers must define all four methods:
 * startTransfer, transfer, endTransfer and error.
 */
package teltetix;

public interface TFTPClientEventListener extends java.util.EventListener {
	public void endTransfer(TFTPClientEndTransferEvent e);
	public void error(TFTPClientErrorEvent e);
	public void startTransfer(TFTPClientStartTransferEvent e);
	public void transfer(TFTPClientTransferEvent e);
}
