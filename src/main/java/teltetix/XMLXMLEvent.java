/*
 * Event object carrying a single text string, null until set.
 */
package teltetix;

public class XMLXMLEvent extends java.util.EventObject {
	public String text = null;

	public XMLXMLEvent(Object source) {
		super(source);
	}
}
