/*
 * Holds the issuer, serial number, key identifier and algorithm for one recipientInfo callback.
 */
package braravik;

import java.util.EventObject;

public class CMSRecipientInfoEvent extends EventObject {
	public String issuer = null;
	public String serialNumber = null;
	public String subjectKeyIdentifier = null;
	public String encryptionAlgorithm = null;
	
	CMSRecipientInfoEvent(Object source) {
		super(source);
	}
}
