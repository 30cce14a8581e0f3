/*
 * Event object pairing an int error code with a description text.
 */
package teltetix;

public class XMLErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public XMLErrorEvent(Object source) {
		super(source);
	}
}
