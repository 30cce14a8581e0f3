/*
 * Event object for a result: int message id, DN, int result code and its description.
 */
package teltetix;

public class LDAPResultEvent extends java.util.EventObject {
	public int messageId = 0;
	public String DN = null;
	public int resultCode = 0;
	public String resultDescription = null;

	public LDAPResultEvent(Object source) {
		super(source);
	}
}
