/*
 * Event carrying a run of character text, null until it is set.
 */
package teltetix;

public class RESTCharactersEvent extends java.util.EventObject {
	public String text = null;

	public RESTCharactersEvent(Object source) {
		super(source);
	}
}
