/*
 * Event object for an element start: namespace, element name, QName and an isEmpty flag starting
 * false.
 */
package teltetix;

public class XMLStartElementEvent extends java.util.EventObject {
	public String namespace = null;
	public String element = null;
	public String QName = null;
	public boolean isEmpty = false;

	public XMLStartElementEvent(Object source) {
		super(source);
	}
}
