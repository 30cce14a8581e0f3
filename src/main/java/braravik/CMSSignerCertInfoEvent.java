/*
 * Holds one signer certificate's identifiers and encoded bytes for the signerCertInfo callback.
 */
package braravik;

import java.util.EventObject;

public class CMSSignerCertInfoEvent extends EventObject {
	public String issuer = null;
	public String serialNumber = null;
	public String subjectKeyIdentifier = null;
	public byte[] certEncoded = null;
	
	CMSSignerCertInfoEvent(Object source) {
		super(source);
	}
}
