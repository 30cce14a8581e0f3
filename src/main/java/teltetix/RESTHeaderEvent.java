/*
 * Event carrying one header's field name and value, both null until set.
 */
package teltetix;

public class RESTHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public RESTHeaderEvent(Object source) {
		super(source);
	}
}
