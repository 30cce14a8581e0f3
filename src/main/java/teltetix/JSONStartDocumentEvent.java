/*
 * Event object with no fields of its own, passed to the startDocument callback.
 */
package teltetix;

public class JSONStartDocumentEvent extends java.util.EventObject {
	public JSONStartDocumentEvent(Object source) {
		super(source);
	}
}
