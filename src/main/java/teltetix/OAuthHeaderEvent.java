/*
 * Event object holding one header as a field name and its value string.
 */
package teltetix;

public class OAuthHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public OAuthHeaderEvent(Object source) {
		super(source);
	}
}
