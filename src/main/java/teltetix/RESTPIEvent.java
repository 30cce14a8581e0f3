/*
 * Event carrying the text of one PI entry, null until it is set.
 */
package teltetix;

public class RESTPIEvent extends java.util.EventObject {
	public String text = null;

	public RESTPIEvent(Object source) {
		super(source);
	}
}
