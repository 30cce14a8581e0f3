/*
 * Event carrying the text of one comment, null until it is set.
 */
package teltetix;

public class RESTCommentEvent extends java.util.EventObject {
	public String text = null;

	public RESTCommentEvent(Object source) {
		super(source);
	}
}
