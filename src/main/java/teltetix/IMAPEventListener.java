/*
 * Callback contract for the IMAP events, with fourteen methods that each take their own IMAP event
 * class. None has a body, so an implementer must define all of them, with empty bodies for events
 * it ignores. It extends EventListener to mark it as a java.util listener type.
 */
package teltetix;

public interface IMAPEventListener extends java.util.EventListener {
	public void connectionStatus(IMAPConnectionStatusEvent e);
	public void endTransfer(IMAPEndTransferEvent e);
	public void error(IMAPErrorEvent e);
	public void header(IMAPHeaderEvent e);
	public void idleInfo(IMAPIdleInfoEvent e);
	public void mailboxACL(IMAPMailboxACLEvent e);
	public void mailboxList(IMAPMailboxListEvent e);
	public void messageInfo(IMAPMessageInfoEvent e);
	public void messagePart(IMAPMessagePartEvent e);
	public void PITrail(IMAPPITrailEvent e);
	public void SSLServerAuthentication(IMAPSSLServerAuthenticationEvent e);
	public void SSLStatus(IMAPSSLStatusEvent e);
	public void startTransfer(IMAPStartTransferEvent e);
	public void transfer(IMAPTransferEvent e);
}
