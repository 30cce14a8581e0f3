/*
 * Event carrying one header's field name and value, both null until set.
 */
package teltetix;

public class POPHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public POPHeaderEvent(Object source) {
		super(source);
	}
}
