/*
 * Callback contract with eight methods for the JSON events, each taking its own event class. An
 * implementer must define every one, with empty bodies where it has nothing to do.
 */
package teltetix;

public interface JSONEventListener extends java.util.EventListener {
	public void characters(JSONCharactersEvent e);
	public void endDocument(JSONEndDocumentEvent e);
	public void endElement(JSONEndElementEvent e);
	public void error(JSONErrorEvent e);
	public void ignorableWhitespace(JSONIgnorableWhitespaceEvent e);
	public void JSON(JSONJSONEvent e);
	public void startDocument(JSONStartDocumentEvent e);
	public void startElement(JSONStartElementEvent e);
}
