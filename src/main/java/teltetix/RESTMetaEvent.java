/*
 * Event carrying one block of meta text, null until it is set.
 */
package teltetix;

public class RESTMetaEvent extends java.util.EventObject {
	public String text = null;

	public RESTMetaEvent(Object source) {
		super(source);
	}
}
