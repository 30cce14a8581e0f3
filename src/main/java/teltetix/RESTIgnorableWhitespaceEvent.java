/*
 * Event carrying a run of ignorable whitespace text, null until it is set.
 */
package teltetix;

public class RESTIgnorableWhitespaceEvent extends java.util.EventObject {
	public String text = null;

	public RESTIgnorableWhitespaceEvent(Object source) {
		super(source);
	}
}
