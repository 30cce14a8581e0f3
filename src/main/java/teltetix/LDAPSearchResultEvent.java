/*
 * Event object pairing an int message id with one result DN.
 */
package teltetix;

public class LDAPSearchResultEvent extends java.util.EventObject {
	public int messageId = 0;
	public String DN = null;

	public LDAPSearchResultEvent(Object source) {
		super(source);
	}
}
