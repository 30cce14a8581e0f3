/*
 * Event object pairing an entity name with a value string, both initially null.
 */
package teltetix;

public class XMLEvalEntityEvent extends java.util.EventObject {
	public String entity = null;
	public String value = null;

	public XMLEvalEntityEvent(Object source) {
		super(source);
	}
}
