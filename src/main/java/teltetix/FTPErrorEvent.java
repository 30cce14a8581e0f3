/*
 * Event object pairing an FTP error code with its description text.
 */
package teltetix;

public class FTPErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public FTPErrorEvent(Object source) {
		super(source);
	}
}
