/*
 * Event object carrying a block of character text, null until set.
 */
package teltetix;

public class XMLCharactersEvent extends java.util.EventObject {
	public String text = null;

	public XMLCharactersEvent(Object source) {
		super(source);
	}
}
