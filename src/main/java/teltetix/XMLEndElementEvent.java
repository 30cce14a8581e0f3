/*
 * Event object for an element end: namespace, element name, QName and an isEmpty flag starting
 * false.
 */
package teltetix;

public class XMLEndElementEvent extends java.util.EventObject {
	public String namespace = null;
	public String element = null;
	public String QName = null;
	public boolean isEmpty = false;

	public XMLEndElementEvent(Object source) {
		super(source);
	}
}
