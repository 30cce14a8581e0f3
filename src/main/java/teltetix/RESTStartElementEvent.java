/*
 * Event for the start of an element, giving its namespace, element name, qualified name and an
 * isEmpty flag.
 */
package teltetix;

public class RESTStartElementEvent extends java.util.EventObject {
	public String namespace = null;
	public String element = null;
	public String QName = null;
	public boolean isEmpty = false;

	public RESTStartElementEvent(Object source) {
		super(source);
	}
}
