/*
 * Event object carrying a text string for the JSON callback.
 */
package teltetix;

public class JSONJSONEvent extends java.util.EventObject {
	public String text = null;

	public JSONJSONEvent(Object source) {
		super(source);
	}
}
