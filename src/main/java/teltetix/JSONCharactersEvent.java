/*
 * Event object carrying a text string for the characters callback.
 */
package teltetix;

public class JSONCharactersEvent extends java.util.EventObject {
	public String text = null;

	public JSONCharactersEvent(Object source) {
		super(source);
	}
}
