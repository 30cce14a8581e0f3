/*
 * Event object describing one entry by its id, title, summary and ETag strings, all null at first.
 */
package teltetix;

public class ODataEntryEvent extends java.util.EventObject {
	public String id = null;
	public String title = null;
	public String summary = null;
	public String ETag = null;

	public ODataEntryEvent(Object source) {
		super(source);
	}
}
