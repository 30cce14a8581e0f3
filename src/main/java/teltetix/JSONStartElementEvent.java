/*
 * Event object carrying the element name string for the startElement callback.
 */
package teltetix;

public class JSONStartElementEvent extends java.util.EventObject {
	public String element = null;

	public JSONStartElementEvent(Object source) {
		super(source);
	}
}
