/*
 * Header event data that pairs a field name with its value, both strings.
 */
package teltetix;

public class WebFormHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public WebFormHeaderEvent(Object source) {
		super(source);
	}
}
