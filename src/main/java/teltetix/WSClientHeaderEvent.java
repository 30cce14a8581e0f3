/*
 * Header event data that pairs a field name with its value, both strings.
 */
package teltetix;

public class WSClientHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public WSClientHeaderEvent(Object source) {
		super(source);
	}
}
