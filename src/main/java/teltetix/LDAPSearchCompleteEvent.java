/*
 * Event object for a finished search: int message id, DN, int result code and result description.
 */
package teltetix;

public class LDAPSearchCompleteEvent extends java.util.EventObject {
	public int messageId = 0;
	public String DN = null;
	public int resultCode = 0;
	public String resultDescription = null;

	public LDAPSearchCompleteEvent(Object source) {
		super(source);
	}
}
