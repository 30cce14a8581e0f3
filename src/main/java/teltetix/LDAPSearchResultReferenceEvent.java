/*
 * Event object pairing an int message id with a referral ldapUrl string.
 */
package teltetix;

public class LDAPSearchResultReferenceEvent extends java.util.EventObject {
	public int messageId = 0;
	public String ldapUrl = null;

	public LDAPSearchResultReferenceEvent(Object source) {
		super(source);
	}
}
