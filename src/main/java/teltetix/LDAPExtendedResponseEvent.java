/*
 * Event object for an extended response: int message id, DN, int result code with its description,
 * response name, and the response value as raw bytes.
 */
package teltetix;

public class LDAPExtendedResponseEvent extends java.util.EventObject {
	public int messageId = 0;
	public String DN = null;
	public int resultCode = 0;
	public String resultDescription = null;
	public String responseName = null;
	public byte[] responseValue = null;

	public LDAPExtendedResponseEvent(Object source) {
		super(source);
	}
}
