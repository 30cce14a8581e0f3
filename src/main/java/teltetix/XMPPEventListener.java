/*
 * Listener contract for XMPP sources with seventeen callbacks, each receiving its own event object
 * from this package.
 */
package teltetix;

public interface XMPPEventListener extends java.util.EventListener {
	public void buddyUpdate(XMPPBuddyUpdateEvent e);
	public void connected(XMPPConnectedEvent e);
	public void connectionStatus(XMPPConnectionStatusEvent e);
	public void disconnected(XMPPDisconnectedEvent e);
	public void endTransfer(XMPPEndTransferEvent e);
	public void error(XMPPErrorEvent e);
	/**
	 * IQ, startTransfer, subscriptionRequest, SSLServerAuthentication and transfer pass events
	 * with a writable ignore, accept or cancel flag that starts false.
	 */
	public void IQ(XMPPIQEvent e);
	public void messageIn(XMPPMessageInEvent e);
	public void PITrail(XMPPPITrailEvent e);
	public void presence(XMPPPresenceEvent e);
	public void readyToSend(XMPPReadyToSendEvent e);
	public void SSLServerAuthentication(XMPPSSLServerAuthenticationEvent e);
	public void SSLStatus(XMPPSSLStatusEvent e);
	public void startTransfer(XMPPStartTransferEvent e);
	public void subscriptionRequest(XMPPSubscriptionRequestEvent e);
	public void sync(XMPPSyncEvent e);
	public void transfer(XMPPTransferEvent e);
}
