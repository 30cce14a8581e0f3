/*
 * Event object carrying a single text string, null until set.
 */
package teltetix;

public class XMLPIEvent extends java.util.EventObject {
	public String text = null;

	public XMLPIEvent(Object source) {
		super(source);
	}
}
