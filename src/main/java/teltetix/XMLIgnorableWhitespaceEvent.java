/*
 * Event object carrying a whitespace text string, null until set.
 */
package teltetix;

public class XMLIgnorableWhitespaceEvent extends java.util.EventObject {
	public String text = null;

	public XMLIgnorableWhitespaceEvent(Object source) {
		super(source);
	}
}
