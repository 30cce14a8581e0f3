/*
 * Event object pairing a sectionId with its text, both initially null.
 */
package teltetix;

public class XMLSpecialSectionEvent extends java.util.EventObject {
	public String sectionId = null;
	public String text = null;

	public XMLSpecialSectionEvent(Object source) {
		super(source);
	}
}
