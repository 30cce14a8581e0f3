/*
 * Event pairing an entity name with a value string, both null by default.
 */
package teltetix;

public class RESTEvalEntityEvent extends java.util.EventObject {
	public String entity = null;
	public String value = null;

	public RESTEvalEntityEvent(Object source) {
		super(source);
	}
}
