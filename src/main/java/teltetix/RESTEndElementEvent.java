/*
 * Event for the end of an element, giving its namespace, element name, qualified name and an
 * isEmpty flag.
 */
package teltetix;

public class RESTEndElementEvent extends java.util.EventObject {
	public String namespace = null;
	public String element = null;
	public String QName = null;
	public boolean isEmpty = false;

	public RESTEndElementEvent(Object source) {
		super(source);
	}
}
