/*
 * Event pairing a section identifier with its text, both null by default.
 */
package teltetix;

public class RESTSpecialSectionEvent extends java.util.EventObject {
	public String sectionId = null;
	public String text = null;

	public RESTSpecialSectionEvent(Object source) {
		super(source);
	}
}
