/*
 * Event object carrying the text of one comment, null until set.
 */
package teltetix;

public class XMLCommentEvent extends java.util.EventObject {
	public String text = null;

	public XMLCommentEvent(Object source) {
		super(source);
	}
}
