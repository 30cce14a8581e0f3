/*
 * Callback contract for the REST component with twenty-five handlers, one for each event class,
 * covering connection lifecycle, HTTP status, headers, cookies and redirects, transfer start,
 * progress and end, log and error reports, SSL checks, and parse callbacks for elements, character
 * data, whitespace, comments, meta, PI, prefixes, entities and special sections.
 */
package teltetix;

public interface RESTEventListener extends java.util.EventListener {
	public void characters(RESTCharactersEvent e);
	public void comment(RESTCommentEvent e);
	public void connected(RESTConnectedEvent e);
	public void connectionStatus(RESTConnectionStatusEvent e);
	public void disconnected(RESTDisconnectedEvent e);
	public void endElement(RESTEndElementEvent e);
	public void endPrefixMapping(RESTEndPrefixMappingEvent e);
	public void endTransfer(RESTEndTransferEvent e);
	public void error(RESTErrorEvent e);
	public void evalEntity(RESTEvalEntityEvent e);
	public void header(RESTHeaderEvent e);
	public void ignorableWhitespace(RESTIgnorableWhitespaceEvent e);
	public void log(RESTLogEvent e);
	public void meta(RESTMetaEvent e);
	public void PI(RESTPIEvent e);
	/**
	 * The redirect event carries a writable accept flag alongside the target location.
	 */
	public void redirect(RESTRedirectEvent e);
	public void setCookie(RESTSetCookieEvent e);
	public void specialSection(RESTSpecialSectionEvent e);
	/**
	 * This event also exposes a writable accept flag next to the certificate details and status.
	 */
	public void SSLServerAuthentication(RESTSSLServerAuthenticationEvent e);
	public void SSLStatus(RESTSSLStatusEvent e);
	public void startElement(RESTStartElementEvent e);
	public void startPrefixMapping(RESTStartPrefixMappingEvent e);
	public void startTransfer(RESTStartTransferEvent e);
	public void status(RESTStatusEvent e);
	public void transfer(RESTTransferEvent e);
}
