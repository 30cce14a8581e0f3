/*
 * Event object carrying the element name string for the endElement callback.
 */
package teltetix;

public class JSONEndElementEvent extends java.util.EventObject {
	public String element = null;

	public JSONEndElementEvent(Object source) {
		super(source);
	}
}
