/*
 * Event object carrying a single SSL status message for FTP.
 */
package teltetix;

public class FTPSSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public FTPSSLStatusEvent(Object source) {
		super(source);
	}
}
