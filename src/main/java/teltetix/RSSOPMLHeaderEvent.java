/*
 * Event carrying one OPML header field name and its value, both null by default.
 */
package teltetix;

public class RSSOPMLHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public RSSOPMLHeaderEvent(Object source) {
		super(source);
	}
}
