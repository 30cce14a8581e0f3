/*
 * Callback contract with five handlers, one for each event class: connected, connection status,
 * disconnected, error and progress.
 */
package teltetix;

public interface RCPEventListener extends java.util.EventListener {
	public void connected(RCPConnectedEvent e);
	public void connectionStatus(RCPConnectionStatusEvent e);
	public void disconnected(RCPDisconnectedEvent e);
	public void error(RCPErrorEvent e);
	public void progress(RCPProgressEvent e);
}
