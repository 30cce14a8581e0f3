/*
 * Event object carrying a single text string, null until set.
 */
package teltetix;

public class XMLMetaEvent extends java.util.EventObject {
	public String text = null;

	public XMLMetaEvent(Object source) {
		super(source);
	}
}
