/*
 * Event object carrying a text string for the ignorableWhitespace callback.
 */
package teltetix;

public class JSONIgnorableWhitespaceEvent extends java.util.EventObject {
	public String text = null;

	public JSONIgnorableWhitespaceEvent(Object source) {
		super(source);
	}
}
