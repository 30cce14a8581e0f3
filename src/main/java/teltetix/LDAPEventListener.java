/*
 * Callback contract for the LDAP events, with sixteen methods that each take their own LDAP event
 * class. None has a body, so an implementer must define all sixteen, with empty bodies for the
 * ones it ignores. It extends EventListener to mark it as a java.util listener type.
 */
package teltetix;

public interface LDAPEventListener extends java.util.EventListener {
	public void computerList(LDAPComputerListEvent e);
	public void connected(LDAPConnectedEvent e);
	public void connectionStatus(LDAPConnectionStatusEvent e);
	public void disconnected(LDAPDisconnectedEvent e);
	public void error(LDAPErrorEvent e);
	public void extendedResponse(LDAPExtendedResponseEvent e);
	public void groupList(LDAPGroupListEvent e);
	public void PITrail(LDAPPITrailEvent e);
	public void result(LDAPResultEvent e);
	public void searchComplete(LDAPSearchCompleteEvent e);
	/**
	 * Its event carries a cancelSearch flag, false at first, that a handler can set.
	 */
	public void searchPage(LDAPSearchPageEvent e);
	public void searchResult(LDAPSearchResultEvent e);
	public void searchResultReference(LDAPSearchResultReferenceEvent e);
	public void SSLServerAuthentication(LDAPSSLServerAuthenticationEvent e);
	public void SSLStatus(LDAPSSLStatusEvent e);
	public void userList(LDAPUserListEvent e);
}
