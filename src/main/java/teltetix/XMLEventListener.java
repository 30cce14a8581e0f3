/*
 * Listener contract with thirteen callbacks, each receiving its own event object from this package
 * whose fields are public and start as null, 0 or false.
 */
package teltetix;

public interface XMLEventListener extends java.util.EventListener {
	public void characters(XMLCharactersEvent e);
	public void comment(XMLCommentEvent e);
	public void endElement(XMLEndElementEvent e);
	public void endPrefixMapping(XMLEndPrefixMappingEvent e);
	public void error(XMLErrorEvent e);
	public void evalEntity(XMLEvalEntityEvent e);
	public void ignorableWhitespace(XMLIgnorableWhitespaceEvent e);
	public void meta(XMLMetaEvent e);
	public void PI(XMLPIEvent e);
	public void specialSection(XMLSpecialSectionEvent e);
	public void startElement(XMLStartElementEvent e);
	public void startPrefixMapping(XMLStartPrefixMappingEvent e);
	public void XML(XMLXMLEvent e);
}
