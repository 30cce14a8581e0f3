/*
 * Event object with no fields of its own, passed to the endDocument callback.
 */
package teltetix;

public class JSONEndDocumentEvent extends java.util.EventObject {
	public JSONEndDocumentEvent(Object source) {
		super(source);
	}
}
