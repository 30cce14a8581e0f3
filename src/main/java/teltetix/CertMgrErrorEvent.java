/*
 * Event object pairing a certificate manager error code with its description.
 */
package teltetix;

public class CertMgrErrorEvent extends java.util.EventObject {
	public int errorCode = 0;
	public String description = null;

	public CertMgrErrorEvent(Object source) {
		super(source);
	}
}
