/*
 * Event describing one OPML outline entry with its integer level, text, type, title, three URLs,
 * creation date, description and remaining attributes.
 */
package teltetix;

public class RSSOPMLOutlineEvent extends java.util.EventObject {
	public int level = 0;
	public String text = null;
	public String typeName = null;
	public String title = null;
	public String URL = null;
	public String XMLURL = null;
	public String HTMLURL = null;
	public String created = null;
	public String description = null;
	public String otherAttrs = null;

	public RSSOPMLOutlineEvent(Object source) {
		super(source);
	}
}
